package app;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.music.service.MusicService;
import app.player.ui.UniqueActivity;
import app.startup.ViewIds;
import host.AudioFiles;
import host.ImageServer;
import host.MediaStoreProvider;
import host.PlaybackHost;
import ml.dcxo.x.obwei.cleanup.SettingsStore;
import ml.dcxo.x.obwei.cursor.LibraryLoader;
import ml.dcxo.x.obwei.cursor.SongLoader;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh app with the media store stand-in over a music folder of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {
    /**
     * Tests compare the permissions the app requests against this array, in this order.
     */
    protected static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Each test gets a new folder tree, removed after it, so music files never carry over between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected File music;
    protected MediaStoreProvider store;
    protected ActivityController<UniqueActivity> controller;
    protected UniqueActivity activity;
    protected ServiceController<MusicService> service;
    protected ImageServer images;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without the reset, the instance made for an earlier test's application, with its
        // blacklist, would be read again.
        SettingsStore.companion.setInstance(null); // the store is a process-wide singleton
        // Tests that want another library reassign this field before start, because scan reads it
        // only when called.
        music = tmp.newFolder("Music");
    }

    /** Ends the music service (its late work then finds it closed) and the stand-ins a test started. */
    @After
    public void stopHost() {
        if (service != null) service.destroy();
        if (images != null) images.close();
        if (store != null) store.shutdown();
    }

    protected File song(String dir, String title, String artist, String album, int track, Integer cover) throws Exception {
        // The folder is relative to the music folder. Year and the next value are the same for
        // every song, so songs differ only in title, artist, album, track and cover.
        return AudioFiles.song(new File(music, dir), title, artist, album, track, 2001, 3, cover);
    }

    protected void scan() {
        // The first call installs the provider over the folder. Later calls rescan that same
        // provider, so files added after the first scan are picked up.
        if (store == null) store = MediaStoreProvider.install(music);
        else store.scan(music);
    }

    protected static void idle() {
        // Runs only the tasks already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work finishing on other threads. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 times with a 10 ms sleep, about 5 seconds. Each round runs the main
        // looper so that results posted back to it are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more, so a condition met during the last round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    // ---- the app, as the user sees it ----

    /** Starts the app over the scanned music folder, with playback installed and storage allowed or not. */
    protected UniqueActivity start(boolean allowed) {
        // Scanning and granting come before the activity is built, so it sees the library and the
        // permission state when it is created.
        scan();
        if (allowed) shadowOf(app).grantPermissions(STORAGE);
        // Installed before setup, so the activity finds the service when it starts.
        service = PlaybackHost.install(app);
        controller = Robolectric.buildActivity(UniqueActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The binder of the running music service, as the system hands it to the app. */
    protected MusicService.ServiceBinder binder() {
        // Calls onBind directly, with a new intent each time, instead of going through a
        // connection.
        return (MusicService.ServiceBinder) service.get().onBind(new Intent(app, MusicService.class));
    }

    /** The titles of the service's play queue. */
    protected List<String> queue() {
        return titles(binder().getQueue().getValue());
    }

    /** The library screen shown in the nav host. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.navHost);
    }

    /** The list of the library screen shown. */
    protected RecyclerView screenList() {
        return screen().getView().findViewById(ViewIds.recyclerNav);
    }

    /** Selects a bottom navigation tab. */
    protected void tab(int menuItem) {
        ((BottomNavigationView) activity.findViewById(ViewIds.navMenu)).setSelectedItemId(menuItem);
        idle();
    }

    /** Measures and lays the view out on a 1080 x 4000 screen. */
    protected static void layOut(View view) {
        // The tall exact height lets every row of these small libraries be laid out as a child at
        // once. Rows below 4000 px would not be counted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The text of each row of the list, laid out. */
    protected static List<String> rows(RecyclerView list, int textId) {
        // Only rows that are laid out are children, so layout must come before reading them.
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row of the list, laid out, whose text is the given one. */
    protected static View row(RecyclerView list, int textId, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the shown text, which may be styled, without converting it
            // first.
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) return row;
        }
        // The message lists the rows that are there.
        throw new AssertionError("no row " + text + " in " + rows(list, textId));
    }

    /** Taps the view, then runs the main looper. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Long-presses the view, then runs the main looper. */
    protected static void press(View view) {
        view.performLongClick();
        idle();
    }

    /** The dialog shown last, with the main looper run before and after. */
    protected static AlertDialog latestDialog() {
        // The first run lets a dialog opened by a click be shown. The second lets its content
        // settle. With no dialog this returns null.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    /** The first EditText in the view tree. */
    protected static EditText findEditText(View view) {
        // Depth first in child order. Returns null when the tree has no EditText.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The bitmap the view's album art shows, if it shows one. */
    protected static Bitmap shownPicture(View view) {
        Drawable drawable = ((ImageView) view.findViewById(ViewIds.albumArt)).getDrawable();
        // Null when the art is empty or is not a bitmap.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Whether the colour is within 8 of the RGB value in each channel. */
    protected static boolean near(int rgb, int color) {
        // The alpha byte is ignored. For example, 0xCC2222 is near 0xD02520 (differences 4, 3, 2)
        // but not 0xD42222 (difference 8).
        return Math.abs((color >> 16 & 0xFF) - (rgb >> 16 & 0xFF)) < 8 && Math.abs((color >> 8 & 0xFF) - (rgb >> 8 & 0xFF)) < 8
                && Math.abs((color & 0xFF) - (rgb & 0xFF)) < 8;
    }

    // ---- the library, as the app reads it ----

    /** The library's songs with these titles, in the order given. */
    protected ArrayList<Song> songs(String... titles) {
        // Loads every song once, sorted by title ignoring case. Each given title then takes every
        // song with exactly that title, case sensitive. Unknown titles add nothing.
        ArrayList<Song> all = SongLoader.INSTANCE.loadSongs(app, "title COLLATE NOCASE ASC");
        ArrayList<Song> picked = new ArrayList<>();
        for (String title : titles) {
            for (Song song : all) if (song.getTitle().equals(title)) picked.add(song);
        }
        return picked;
    }

    /** The playlist of that name, or null. */
    protected Playlist playlist(String name) {
        // Takes the first exact name match.
        return LibraryLoader.INSTANCE.loadLibrary(app).stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    /** The songs' titles, in order. */
    protected static List<String> titles(List<Song> songs) {
        // Keeps the order of the list.
        return songs.stream().map(Song::getTitle).collect(Collectors.toList());
    }
}

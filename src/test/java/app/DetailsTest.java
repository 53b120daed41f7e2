/*
 * Robolectric tests that drive the main activity the way a user does, through tab switches, taps,
 * long-presses and dialog buttons, and check the album, artist and playlist detail screens and the
 * option sheets. The @Before method creates three songs in two folders and installs the image
 * server; each test then starts the activity and reaches screens through the list rows. The
 * private helpers find fragments in the activity's fragment manager by tag and read which sheet
 * options are visible. Artwork loading, deletes and rescans finish asynchronously, so those checks
 * go through await instead of asserting at once.
 */
package app;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.player.ui.UniqueActivity;
import app.startup.AlbumResult;
import app.startup.ViewIds;
import host.ImageServer;
import kotlin.Pair;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import ml.dcxo.x.obwei.cleanup.ArtistLookup;
import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.cleanup.SettingsStore;
import ml.dcxo.x.obwei.ui.artist.AlbumArtFragment;
import ml.dcxo.x.obwei.ui.artist.ArtistImageLoader;
import ml.dcxo.x.obwei.ui.dialog.AlbumOptionsFragment;
import ml.dcxo.x.obwei.ui.dialog.ArtistOptionsFragment;
import ml.dcxo.x.obwei.ui.dialog.SongDialog;
import ml.dcxo.x.obwei.ui.dialog.SongMenuSheet;
import ml.dcxo.x.obwei.ui.dialog.SongOptionsFragment;
import ml.dcxo.x.obwei.ui.player.PlaylistTracksFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screens, the playlist screen and the option sheets, each started as the user starts it. */
public class DetailsTest extends HostTest {
    /**
     * Every option id a sheet can carry, in the order visibleOptions reports them; the expected
     * lists in the tests must follow this same order, and a sheet that shows all of them gives the
     * size 7 checked for the song sheet.
     */
    private static final int[] SHEET_OPTIONS = {ViewIds.addToQueueOption, ViewIds.addToPlaylistOption, ViewIds.addToBlacklistOption,
            ViewIds.goToAlbumOption, ViewIds.goToArtistOption, ViewIds.editMetadataOption, ViewIds.removeFromDiskOption};
    /**
     * Colour expected at the centre of the picture the image server returns for artist Alpha; its
     * %06X form also names the image request that is counted, e.g. "E65100-extralarge.png".
     */
    private static final int ALPHA_PICTURE = 0xE65100; // the stand-in's catalogue
    /**
     * Kept so the delete tests can check that the audio file itself is gone from disk, not just
     * its row.
     */
    private File two;

    @Before
    public void songsAndImages() throws Exception {
        // Folder First holds One and Two, album First by Alpha, both given a cover colour; Three
        // sits alone in folder Second by Delta with null in that place, which is what lets the
        // blacklist tests remove a whole folder.
        song("First", "One", "Alpha", "First", 1, 0xCC2222);
        two = song("First", "Two", "Alpha", "First", 2, 0xCC2222);
        song("Second", "Three", "Delta", "Second", 1, null);
        // Assigned to the inherited images field so tests can count requests and register more
        // pictures.
        images = ImageServer.start().install();
    }

    // ---- the user's moves ----

    private Fragment details() {
        // Null when no detail screen is open, which the close tests assert.
        return activity.getSupportFragmentManager().findFragmentByTag("X_FRAGMENT_DETAILS_X");
    }

    private RecyclerView tracks() {
        // Only valid while a detail screen is shown; with none open details() is null and
        // getView() throws.
        return details().getView().findViewById(ViewIds.detailsRv);
    }

    private View sheet(String tag) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Checking for a DialogFragment with a created view turns a sheet that never opened into a
        // failure naming its tag, instead of a NullPointerException further on.
        assertTrue(tag + " is shown", sheet instanceof DialogFragment && sheet.getView() != null);
        return sheet.getView();
    }

    private boolean shown(String tag) {
        // Used after an option tap to check that the sheet dismissed itself.
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    private static List<Integer> visibleOptions(View sheet) {
        List<Integer> visible = new ArrayList<>();
        for (int id : SHEET_OPTIONS) {
            // Every listed id must exist in the sheet's layout; otherwise findViewById gives null
            // and getVisibility throws.
            TextView option = sheet.findViewById(id);
            if (option.getVisibility() == View.VISIBLE) {
                // A visible option with empty text fails here, so an option shown without its
                // label is caught.
                assertTrue("option " + id + " has a text", option.getText().length() > 0);
                visible.add(id);
            }
        }
        return visible;
    }

    private static void closeDetails(Fragment details) {
        Toolbar toolbar = details.getView().findViewById(ViewIds.toolbar);
        // The first ImageButton child of the toolbar is taken as its close button; a toolbar
        // without one fails with "no close button".
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no close button");
    }

    private static boolean showsPicture(View details, int rgb) {
        Bitmap bitmap = shownPicture(details);
        // Only the centre pixel is sampled and compared with near rather than equality, so a
        // scaled or recompressed picture still matches its colour.
        return bitmap != null && near(rgb, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private void mix(String... titles) {
        // The scan comes first so that songs(titles) finds media store rows to add; they are added
        // in the given order, which the playlist tests expect back unchanged.
        scan();
        int id = PlaylistHelper.createPlaylist(app, "Mix");
        PlaylistHelper.addSongsToPlaylist(app, songs(titles), id);
    }

    // ---- an album ----

    @Test
    public void anAlbumShowsItsTitleArtColoursAndTracksAndCloses() throws Exception {
        start(true);
        tab(ViewIds.albumsMenuOption);
        // Tapping a row of the albums tab opens the detail screen found by details().
        tap(row(screenList(), ViewIds.albumTitle, "First"));
        Fragment album = details();
        assertTrue(album instanceof AlbumArtFragment);
        View view = album.getView();
        assertEquals("First", ((TextView) view.findViewById(ViewIds.albumTitle)).getText().toString());
        assertEquals(Arrays.asList("One", "Two"), rows(tracks(), ViewIds.itemSongTitle));

        // Polled because the cover loads off the main thread after the screen opens.
        await(() -> showsPicture(view, 0xCC2222)); // the cover embedded in the files, from the media store
        // The expected colour comes from the bitmap actually shown, through AlbumResult, and the
        // screen's background and title colour must both end up with it.
        int background = AlbumResult.of(shownPicture(view)).getBackgroundColor();
        await(() -> view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == background);
        assertEquals(background, ((TextView) view.findViewById(ViewIds.albumTitle)).getCurrentTextColor());

        closeDetails(album);
        assertNull(details());
        // The album fragment is itself the CoroutineScope; closing the screen must cancel it.
        assertFalse(CoroutineScopeKt.isActive((CoroutineScope) album)); // its coroutines end with it
    }

    // ---- an artist, whose picture is asked for once and then read from the saved file ----

    @Test
    public void anArtistPictureIsAskedForOnceThenReadFromItsFile() throws Exception {
        start(true);
        tab(ViewIds.artistsMenuOption);
        tap(row(screenList(), ViewIds.albumTitle, "Alpha"));
        Fragment artist = details();
        assertTrue(artist instanceof ArtistImageLoader);
        assertEquals("Alpha", ((TextView) artist.getView().findViewById(ViewIds.albumTitle)).getText().toString());
        List<String> shownTracks = rows(tracks(), ViewIds.itemSongTitle);
        // Sorted because this test fixes which tracks the artist screen lists, not their order.
        Collections.sort(shownTracks);
        assertEquals(Arrays.asList("One", "Two"), shownTracks);

        // The picture is saved under the artist's name plus ".jpg" in the app's files directory.
        File saved = new File(app.getFilesDir(), "Alpha.jpg");
        // Waits for both the file to be written and the picture to be shown, since either may
        // finish first.
        await(() -> saved.length() > 0 && showsPicture(artist.getView(), ALPHA_PICTURE));
        // One artist lookup and one image download for the first opening.
        assertEquals(1, images.asked("artist", "Alpha"));
        assertEquals(1, images.asked("image", String.format("%06X-extralarge.png", ALPHA_PICTURE)));

        closeDetails(artist);
        tap(row(screenList(), ViewIds.albumTitle, "Alpha"));
        Fragment again = details();
        await(() -> showsPicture(again.getView(), ALPHA_PICTURE));
        // Still one each after reopening, so the second screen read the saved file instead of
        // asking the server again.
        assertEquals(1, images.asked("artist", "Alpha"));
        assertEquals(1, images.asked("image", String.format("%06X-extralarge.png", ALPHA_PICTURE)));
        Pair<String, ?> lookup = ArtistLookup.INSTANCE.lookup(app, "Alpha");
        // After saving, ArtistLookup returns the file path first and null second.
        assertEquals(saved.getPath(), lookup.getFirst());
        assertNull(lookup.getSecond());
    }

    @Test
    public void anArtistWithASlashInItsNameKeepsItsPictureInTheAppsFiles() throws Exception {
        // Adds a fourth song whose artist contains a slash, and registers a picture for that
        // artist with the image server.
        song("Third", "Four", "AC/DC", "Third", 1, null);
        images.artist("AC/DC", 0x37474F);
        start(true);
        tab(ViewIds.artistsMenuOption);
        tap(row(screenList(), ViewIds.albumTitle, "AC/DC"));
        // The slash becomes an underscore, so "AC/DC" is saved as the single file "AC_DC.jpg" in
        // the files directory.
        File saved = new File(app.getFilesDir(), "AC_DC.jpg");
        await(() -> saved.length() > 0 && showsPicture(details().getView(), 0x37474F));
        assertEquals(saved.getPath(), ArtistLookup.INSTANCE.lookup(app, "AC/DC").getFirst());
    }

    // ---- a playlist ----

    @Test
    public void aPlaylistSlidesUpWithItsNameAndTracks() {
        // Three is added before One, so the screen showing Three then One proves it keeps the
        // playlist's order rather than sorting by title.
        mix("Three", "One");
        start(true);
        tap(row(screenList(), ViewIds.playlistName, "Mix"));
        Fragment playlist = details();
        assertTrue(playlist instanceof PlaylistTracksFragment);
        assertEquals("Mix", ((TextView) playlist.getView().findViewById(ViewIds.title)).getText().toString());
        assertEquals(Arrays.asList("Three", "One"), rows(tracks(), ViewIds.itemSongTitle));

        activity.onBackPressed(); // its only way out
        idle();
        assertNull(details());
        // Back closes only the playlist screen; the activity stays open.
        assertFalse(activity.isFinishing());
    }

    // ---- tap and long-press in the detail lists ----

    @Test
    public void aTappedTrackPlaysWithinItsListAndALongPressOpensItsSheet() throws Exception {
        start(true);
        tab(ViewIds.albumsMenuOption);
        tap(row(screenList(), ViewIds.albumTitle, "First"));
        tap(row(tracks(), ViewIds.itemSongTitle, "One"));
        // Polled because playback state reaches the activity asynchronously and stays null until
        // the service reports.
        await(() -> activity.getServiceState() != null && "One".equals(activity.getServiceState().getSong().getTitle()));
        // The queue is the album (One, Two), not the whole library (One, Three, Two).
        activity.getPlaybackControl().next();
        await(() -> "Two".equals(activity.getServiceState().getSong().getTitle()));

        // A long-press in the album's track list opens its own sheet tag; the expected options
        // leave out go-to-album and go-to-artist.
        press(row(tracks(), ViewIds.itemSongTitle, "Two"));
        View sheet = sheet("X_ALBUM_TRACK_BOTTOM_DIALOG_X");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("X_ALBUM_TRACK_BOTTOM_DIALOG_X") instanceof SongOptionsFragment);
        assertEquals("Two", ((TextView) sheet.findViewById(ViewIds.dbSongTitle)).getText().toString());
        assertEquals(Arrays.asList(ViewIds.addToQueueOption, ViewIds.addToPlaylistOption, ViewIds.addToBlacklistOption,
                ViewIds.editMetadataOption, ViewIds.removeFromDiskOption), visibleOptions(sheet));
    }

    @Test
    public void aTappedPlaylistTrackPlaysWithinThePlaylist() throws Exception {
        mix("Three", "One");
        start(true);
        tap(row(screenList(), ViewIds.playlistName, "Mix"));
        tap(row(tracks(), ViewIds.itemSongTitle, "Three"));
        await(() -> activity.getServiceState() != null && "Three".equals(activity.getServiceState().getSong().getTitle()));
        // Next moves to One, the following entry of the playlist Three then One, so the queue is
        // the playlist.
        activity.getPlaybackControl().next();
        await(() -> "One".equals(activity.getServiceState().getSong().getTitle()));
        press(row(tracks(), ViewIds.itemSongTitle, "One"));
        // A long-press in the playlist's list opens the sheet under a different tag from the album
        // track sheet.
        assertEquals("One", ((TextView) sheet("X_SONG_BOTTOM_DIALOG_X").findViewById(ViewIds.dbSongTitle)).getText().toString());
    }

    // ---- the song, album and artist sheets ----

    @Test
    public void eachSheetShowsItsOptionsAndAddsToTheQueue() {
        start(true);
        tab(ViewIds.songsMenuOption);
        press(row(screenList(), ViewIds.itemSongTitle, "One"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SBD") instanceof SongDialog);
        View song = sheet("SBD");
        assertEquals("One", ((TextView) song.findViewById(ViewIds.dbSongTitle)).getText().toString());
        // The song sheet from the songs tab is the one that shows all seven options.
        assertEquals(7, visibleOptions(song).size());
        tap(song.findViewById(ViewIds.addToQueueOption));
        // Adding to the queue from a song sheet queues only that song and closes the sheet.
        assertEquals(Collections.singletonList("One"), queue());
        assertFalse(shown("SBD"));

        tab(ViewIds.albumsMenuOption);
        press(row(screenList(), ViewIds.albumTitle, "First"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("X_ALBUM_BOTTOM_DIALOG_X") instanceof AlbumOptionsFragment);
        View album = sheet("X_ALBUM_BOTTOM_DIALOG_X");
        // The album sheet lacks only go-to-album.
        assertEquals(Arrays.asList(ViewIds.addToQueueOption, ViewIds.addToPlaylistOption, ViewIds.addToBlacklistOption,
                ViewIds.goToArtistOption, ViewIds.editMetadataOption, ViewIds.removeFromDiskOption), visibleOptions(album));

        tab(ViewIds.artistsMenuOption);
        press(row(screenList(), ViewIds.albumTitle, "Alpha"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("X_ARTIST_BOTTOM_DIALOG_X") instanceof ArtistOptionsFragment);
        View artist = sheet("X_ARTIST_BOTTOM_DIALOG_X");
        // The artist sheet also lacks go-to-artist and edit-metadata, leaving four options.
        assertEquals(Arrays.asList(ViewIds.addToQueueOption, ViewIds.addToPlaylistOption, ViewIds.addToBlacklistOption,
                ViewIds.removeFromDiskOption), visibleOptions(artist));
    }

    @Test
    public void addToPlaylistOffersNewPlaylistFirstAndSkipsSongsAlreadyThere() {
        // Mix starts with One, so adding album First to it tests that a song already present is
        // not added twice.
        mix("One");
        start(true);
        tab(ViewIds.albumsMenuOption);
        press(row(screenList(), ViewIds.albumTitle, "First"));
        tap(sheet("X_ALBUM_BOTTOM_DIALOG_X").findViewById(ViewIds.addToPlaylistOption));
        AlertDialog chooser = latestDialog();
        assertEquals(Arrays.asList("New playlist", "Mix"), Arrays.asList(
                chooser.getListView().getAdapter().getItem(0).toString(), chooser.getListView().getAdapter().getItem(1).toString()));
        // Two entries means "Recently added", which appears in the playlist list, is left out of
        // the chooser.
        assertEquals(2, chooser.getListView().getAdapter().getCount()); // not "Recently added"
        shadowOf(chooser.getListView()).performItemClick(1);
        idle();
        // Picking Mix adds the album's tracks; One was already there and appears once, giving One
        // then Two.
        assertEquals(Arrays.asList("One", "Two"), titles(playlist("Mix").getTrackList()));

        press(row(screenList(), ViewIds.albumTitle, "First"));
        tap(sheet("X_ALBUM_BOTTOM_DIALOG_X").findViewById(ViewIds.addToPlaylistOption));
        // Item 0 is "New playlist", which opens a naming dialog; the new playlist receives the
        // whole album.
        shadowOf(latestDialog().getListView()).performItemClick(0);
        idle();
        AlertDialog name = latestDialog();
        findEditText(name.getWindow().getDecorView()).setText("Fresh");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("One", "Two"), titles(playlist("Fresh").getTrackList()));
    }

    @Test
    public void aFolderBlacklistedFromTheSheetLeavesEveryList() throws Exception {
        start(true);
        tab(ViewIds.songsMenuOption);
        press(row(screenList(), ViewIds.itemSongTitle, "Three"));
        tap(sheet("SBD").findViewById(ViewIds.addToBlacklistOption));
        AlertDialog ask = latestDialog();
        // The neutral button blacklists the song's whole folder rather than the single file.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // the whole folder
        idle();
        // The stored entry is the folder path followed by "/%".
        assertEquals(Collections.singleton(new File(music, "Second").getPath() + "/%"),
                SettingsStore.companion.getInstanceFor(app).getBlacklist());
        // The songs list refreshes asynchronously; the albums and artists tabs must also lose
        // Second and Delta.
        await(() -> rows(screenList(), ViewIds.itemSongTitle).equals(Arrays.asList("One", "Two")));
        tab(ViewIds.albumsMenuOption);
        assertEquals(Collections.singletonList("First"), rows(screenList(), ViewIds.albumTitle));
        tab(ViewIds.artistsMenuOption);
        assertEquals(Collections.singletonList("Alpha"), rows(screenList(), ViewIds.albumTitle));
    }

    @Test
    public void goToAlbumAndGoToArtistOpenTheSongsAlbumAndArtist() {
        start(true);
        tab(ViewIds.songsMenuOption);
        press(row(screenList(), ViewIds.itemSongTitle, "Two"));
        tap(sheet("SBD").findViewById(ViewIds.goToAlbumOption));
        // Go-to-album from Two opens album First; go-to-artist from Three below opens artist
        // Delta.
        assertTrue(details() instanceof AlbumArtFragment);
        assertEquals("First", ((TextView) details().getView().findViewById(ViewIds.albumTitle)).getText().toString());

        press(row(screenList(), ViewIds.itemSongTitle, "Three"));
        tap(sheet("SBD").findViewById(ViewIds.goToArtistOption));
        assertTrue(details() instanceof ArtistImageLoader);
        assertEquals("Delta", ((TextView) details().getView().findViewById(ViewIds.albumTitle)).getText().toString());

        press(row(screenList(), ViewIds.itemSongTitle, "One"));
        // The album's rows are deleted while the sheet is still open, so the tap below targets an
        // album the media store no longer has.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "album=?", new String[]{"First"}); // gone meanwhile
        idle();
        tap(sheet("SBD").findViewById(ViewIds.goToAlbumOption));
        assertTrue(details() instanceof AlbumArtFragment);
        // The album screen still opens, with an empty title, instead of failing.
        assertEquals("", ((TextView) details().getView().findViewById(ViewIds.albumTitle)).getText().toString());
    }

    @Test
    public void aQuestionAskedBeforeTheScreenTurnsIsCarriedOutAfter() throws Exception {
        start(true);
        tab(ViewIds.songsMenuOption);
        press(row(screenList(), ViewIds.itemSongTitle, "Two"));
        tap(sheet("SBD").findViewById(ViewIds.removeFromDiskOption));
        // The confirmation dialog must be showing before the activity is recreated.
        latestDialog();
        activity = controller.recreate().get();
        // The dialog restored in the new activity still carries out the deletion when confirmed.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(two.exists());
        // Both the file and its media store rows are gone.
        assertEquals(Collections.emptyList(), songs("Two"));

        press(row(screenList(), ViewIds.itemSongTitle, "Three"));
        tap(sheet("SBD").findViewById(ViewIds.addToBlacklistOption));
        latestDialog();
        activity = controller.recreate().get();
        // The same holds for the blacklist question: its folder choice still works after
        // recreation.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Collections.singleton(new File(music, "Second").getPath() + "/%"),
                SettingsStore.companion.getInstanceFor(app).getBlacklist());
    }

    @Test
    public void aQuestionRestoredWithoutItsSongsNeitherOffersTheFolderNorCrashes() throws Exception {
        start(true);
        tab(ViewIds.songsMenuOption);
        press(row(screenList(), ViewIds.itemSongTitle, "Three"));
        tap(sheet("SBD").findViewById(ViewIds.addToBlacklistOption));
        // Both questions are opened before the state is saved, so the blacklist dialog sits under
        // the delete dialog.
        press(row(screenList(), ViewIds.itemSongTitle, "Two"));
        tap(sheet("SBD").findViewById(ViewIds.removeFromDiskOption));
        Bundle saved = new Bundle();
        // Saving the state and destroying the activity, then building a new one from that Bundle,
        // mimics the app being ended in the background and restored.
        controller.pause().saveInstanceState(saved).stop().destroy(); // the system ends the app in the background
        controller = Robolectric.buildActivity(UniqueActivity.class).setup(saved);
        activity = controller.get();
        // The latest dialog after restoring is the delete question, opened last.
        AlertDialog delete = latestDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog blacklist = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("X_BLACKLIST_DIALOG_X")).getDialog();
        // The restored blacklist dialog, looked up by its tag, hides the folder button instead of
        // offering it or crashing.
        assertEquals(View.GONE, blacklist.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void removeFromDiskDeletesTheRowsAndTheFileAndTheRowLeavesTheList() throws Exception {
        start(true);
        tab(ViewIds.albumsMenuOption);
        tap(row(screenList(), ViewIds.albumTitle, "First"));
        press(row(tracks(), ViewIds.itemSongTitle, "Two"));
        // Remove-from-disk from an album track sheet asks for confirmation first.
        tap(sheet("X_ALBUM_TRACK_BOTTOM_DIALOG_X").findViewById(ViewIds.removeFromDiskOption));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The row leaves the album's list right after confirming, before the file deletion is
        // checked.
        assertEquals(Collections.singletonList("One"), rows(tracks(), ViewIds.itemSongTitle));
        // The file itself is deleted asynchronously, hence the wait.
        await(() -> !two.exists());
        assertEquals(Collections.emptyList(), songs("Two"));
        // The list must still show only One after the deletion has gone through.
        await(() -> rows(tracks(), ViewIds.itemSongTitle).equals(Collections.singletonList("One")));
    }

    // ---- the playlist sheet ----

    @Test
    public void thePlaylistSheetQueuesRenamesAndDeletes() throws Exception {
        mix("One", "Three");
        start(true);
        press(row(screenList(), ViewIds.playlistName, "Mix"));
        // A long-press on a playlist row opens a SongMenuSheet under the same tag as the album
        // track sheet.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("X_ALBUM_TRACK_BOTTOM_DIALOG_X") instanceof SongMenuSheet);
        View sheet = sheet("X_ALBUM_TRACK_BOTTOM_DIALOG_X");
        // The sheet's title field shows the playlist's name.
        assertEquals("Mix", ((TextView) sheet.findViewById(ViewIds.dbSongTitle)).getText().toString());
        // Only three options show; edit-metadata renames the playlist and remove-from-disk deletes
        // it, as the steps below check.
        assertEquals(Arrays.asList(ViewIds.addToQueueOption, ViewIds.editMetadataOption, ViewIds.removeFromDiskOption), visibleOptions(sheet));
        tap(sheet.findViewById(ViewIds.addToQueueOption));
        // Queueing the playlist adds its songs in playlist order.
        assertEquals(Arrays.asList("One", "Three"), queue());

        press(row(screenList(), ViewIds.playlistName, "Mix"));
        tap(sheet("X_ALBUM_TRACK_BOTTOM_DIALOG_X").findViewById(ViewIds.editMetadataOption));
        AlertDialog rename = latestDialog();
        findEditText(rename.getWindow().getDecorView()).setText("Road");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The playlists list starts with "Recently added", followed by the renamed playlist.
        await(() -> rows(screenList(), ViewIds.playlistName).equals(Arrays.asList("Recently added", "Road")));

        press(row(screenList(), ViewIds.playlistName, "Road"));
        tap(sheet("X_ALBUM_TRACK_BOTTOM_DIALOG_X").findViewById(ViewIds.removeFromDiskOption));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(screenList(), ViewIds.playlistName).equals(Collections.singletonList("Recently added")));
        // After deleting, the playlist no longer exists, not just its row.
        assertNull(playlist("Road"));
    }
}

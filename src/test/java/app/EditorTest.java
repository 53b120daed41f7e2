/*
 * Robolectric tests for the song and album tag editors, each opened as a user would by
 * long-pressing a row and tapping "Edit metadata" on its sheet. After each save the tests read the
 * audio files with jaudiotagger and the album art from the media store, and check the art sources,
 * the toasts and the refreshed lists. Setup creates Bravo and Charlie (album First by Alpha, with
 * a cover) in one folder and Delta (Second by Echo, no cover) in another, registers a cover for
 * Echo/Second with the image server, and starts the activity. The class config installs the
 * MediaScanner shadow, which saves go through.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import app.startup.AlbumResult;
import app.startup.R;
import app.startup.ViewIds;
import host.AudioFiles;
import host.ImageServer;
import host.MediaScanner;
import ml.dcxo.x.obwei.menu.EditorFragment;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.ui.album.AlbumMetadataFragment;
import ml.dcxo.x.obwei.ui.album.SongMetadataFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The tag editors, opened from the item sheets as the user opens them, with the media scanner stand-in. */
@Config(shadows = MediaScanner.class)
public class EditorTest extends HostTest {
    /**
     * Tag under which the open editor fragment is found.
     */
    private static final String EDITOR = "X_FRAGMENT_METADATA_EDITOR_X";
    /**
     * Also formatted with %06X to name the image request the test counts.
     */
    private static final int SECOND_COVER = 0x1565C0; // the image service's cover of "Second" by Echo
    /**
     * The song files from setup, kept so each test can read their tags from disk after saving.
     */
    private File bravo;
    private File charlie;
    private File delta;

    @Before
    public void songsAndImages() throws Exception {
        bravo = song("a", "Bravo", "Alpha", "First", 1, 0xCC2222);
        charlie = song("a", "Charlie", "Alpha", "First", 2, 0xCC2222);
        delta = song("b", "Delta", "Echo", "Second", 1, null);
        // Only album Second by Echo has a cover registered, so fetching art for First would have
        // nothing to return.
        images = ImageServer.start(null).album("Echo", "Second", SECOND_COVER).install();
        start(true);
    }

    // ---- the user's moves ----

    private List<String> rows(int tab, int textId) {
        // The tab is switched first so the rows come from that tab; inside await this re-reads the
        // list after each rescan.
        tab(tab);
        return rows(screenList(), textId);
    }

    /** Long-presses the item's row, then "Edit metadata" on its sheet. */
    private EditorFragment<?> openEditor(int tab, int textId, String text, String sheetTag) {
        tab(tab);
        press(row(screenList(), textId, text));
        // Fails with a NullPointerException if the sheet under sheetTag is not shown.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag(sheetTag).getView();
        View edit = sheet.findViewById(ViewIds.editMetadataOption);
        // Edit-metadata must be visible on the sheet, not just present in its layout.
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(edit);
        EditorFragment<?> editor = (EditorFragment<?>) activity.getSupportFragmentManager().findFragmentByTag(EDITOR);
        assertTrue(editor.isAdded() && editor.getView() != null);
        // The editor must sit directly in the metadata editor container.
        assertEquals(ViewIds.metadataEditorContainer, ((View) editor.getView().getParent()).getId());
        return editor;
    }

    private EditorFragment<?> songEditor(String title) {
        return openEditor(ViewIds.songsMenuOption, ViewIds.itemSongTitle, title, "SBD");
    }

    private EditorFragment<?> albumEditor(String title) {
        return openEditor(ViewIds.albumsMenuOption, ViewIds.albumTitle, title, "X_ALBUM_BOTTOM_DIALOG_X");
    }

    private static String field(EditorFragment<?> editor, int id) {
        // Each editor field is a TextInputLayout; its inner EditText holds the value.
        return ((TextInputLayout) editor.getView().findViewById(id)).getEditText().getText().toString();
    }

    private static void type(EditorFragment<?> editor, int id, String text) {
        ((TextInputLayout) editor.getView().findViewById(id)).getEditText().setText(text);
    }

    /** Taps the save item of the editor's toolbar and waits until the editor has closed. */
    private static void save(EditorFragment<?> editor) throws InterruptedException {
        Toolbar toolbar = editor.getView().findViewById(ViewIds.toolbar);
        // A null icon would mean the save item is missing from the toolbar menu.
        assertNotNull(toolbar.getMenu().findItem(R.id.saveTagsOption).getIcon());
        // Runs the save item as if it were tapped.
        toolbar.getMenu().performIdentifierAction(R.id.saveTagsOption, 0);
        // The progress dialog is kept before waiting so that it can be checked as closed once the
        // editor has gone.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the progress dialog is shown", progress.isShowing());
        await(() -> !editor.isAdded());
        assertFalse("the progress dialog is closed", progress.isShowing());
    }

    /** Taps the art card and picks one of the three sources (album_art_sources). */
    private static void artSource(EditorFragment<?> editor, int which) {
        editor.getView().findViewById(ViewIds.cardViewHelper).performClick();
        AlertDialog sources = latestDialog();
        assertEquals(3, sources.getListView().getAdapter().getCount());
        // The tests use 0 to fetch from the image service, 1 to pick from the gallery and 2 to
        // reset the art.
        shadowOf(sources.getListView()).performItemClick(which);
        idle();
    }

    private static Tag tag(File file) throws Exception {
        // Reads the tag straight from the file on disk, independent of what the app shows.
        return AudioFileIO.read(file).getTag();
    }

    /** The colour in the middle of the picture embedded in the file. */
    private static int embeddedColour(File file) throws Exception {
        Artwork art = tag(file).getFirstArtwork();
        assertNotNull("a picture in " + file.getName(), art);
        // Decoded with ImageIO and sampled at the centre, as the tests run on the JVM.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(art.getBinaryData()));
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    /** The screen's colours follow the picture: the background takes the picture's colour. */
    private static void assertColoursFollow(EditorFragment<?> editor, Bitmap art) throws InterruptedException {
        // The expected colour is derived from the same bitmap through AlbumResult; the background
        // is polled because it is updated asynchronously.
        int background = AlbumResult.of(art).getBackgroundColor();
        View bg = editor.getView().findViewById(ViewIds.bgHelper);
        await(() -> bg.getBackground() instanceof ColorDrawable && ((ColorDrawable) bg.getBackground()).getColor() == background);
    }

    private boolean servesAlbumArt(int albumId) throws Exception {
        // Asks the media store for the album's art by album id; a null stream or
        // FileNotFoundException both count as no art.
        try (InputStream art = app.getContentResolver().openInputStream(Uri.parse("content://media/external/audio/albumart/" + albumId))) {
            return art != null;
        } catch (FileNotFoundException none) {
            return false;
        }
    }

    // ---- the song editor ----

    @Test
    public void theSongEditorWritesTheTagsIntoTheFileAndTheListShowsTheNewTitle() throws Exception {
        EditorFragment<?> editor = songEditor("Bravo");
        assertTrue(editor instanceof SongMetadataFragment);
        assertEquals("Bravo", field(editor, ViewIds.mdSongTitle));
        assertEquals("First", field(editor, ViewIds.albumTitle));
        assertEquals("Alpha", field(editor, ViewIds.artistName));
        // Year 2001 and track 1 come from the setup files.
        assertEquals("2001", field(editor, ViewIds.year));
        assertEquals("1", field(editor, ViewIds.trackNumber));

        type(editor, ViewIds.mdSongTitle, "Bravo Two");
        type(editor, ViewIds.year, "1999");
        type(editor, ViewIds.trackNumber, "3");
        save(editor);

        // Only Bravo's file changes; Charlie keeps its title and Bravo keeps its album.
        Tag tag = tag(bravo);
        assertEquals("Bravo Two", tag.getFirst(FieldKey.TITLE));
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        assertEquals("3", tag.getFirst(FieldKey.TRACK));
        assertEquals("First", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Charlie", tag(charlie).getFirst(FieldKey.TITLE));
        // The toast reports one of one files scanned.
        assertEquals("1/1 Scanned", ShadowToast.getTextOfLatestToast());
        // The list picks up the new title only after the rescan, hence the wait.
        await(() -> rows(ViewIds.songsMenuOption, ViewIds.itemSongTitle).contains("Bravo Two"));
        assertFalse(rows(ViewIds.songsMenuOption, ViewIds.itemSongTitle).contains("Bravo"));
    }

    // ---- the album editor ----

    @Test
    public void theAlbumEditorWritesAlbumAndArtistIntoEveryTrack() throws Exception {
        EditorFragment<?> editor = albumEditor("First");
        assertTrue(editor instanceof AlbumMetadataFragment);
        assertEquals("First", field(editor, ViewIds.albumTitle));
        assertEquals("Alpha", field(editor, ViewIds.artistName));

        type(editor, ViewIds.albumTitle, "Premier");
        type(editor, ViewIds.artistName, "Alpha Band");
        save(editor);

        // Every track of the album gets the new album, album artist and artist, and keeps its
        // embedded cover.
        for (File track : new File[]{bravo, charlie}) {
            Tag tag = tag(track);
            assertEquals("Premier", tag.getFirst(FieldKey.ALBUM));
            assertEquals("Alpha Band", tag.getFirst(FieldKey.ALBUM_ARTIST));
            assertEquals("Alpha Band", tag.getFirst(FieldKey.ARTIST));
            assertTrue("the cover stays", near(0xCC2222, embeddedColour(track)));
        }
        // The track of the other album is untouched.
        assertEquals("Second", tag(delta).getFirst(FieldKey.ALBUM));
        await(() -> rows(ViewIds.albumsMenuOption, ViewIds.albumTitle).contains("Premier"));
    }

    // ---- the album art ----

    @Test
    public void artFetchedFromTheImageServiceIsEmbeddedThenResetRemovesIt() throws Exception {
        EditorFragment<?> editor = albumEditor("Second");
        // The album editor's model is the Album, whose id is the key for the media store art URI.
        int albumId = ((Album) editor.getModel()).getId();
        assertFalse(servesAlbumArt(albumId));

        artSource(editor, 0);
        // Polled until the fetched bitmap is the very one shown in the editor.
        await(() -> editor.getArtworkRef() != null && shownPicture(editor.getView()) == editor.getArtworkRef());
        // One album lookup and one image download.
        assertEquals(1, images.asked("album", "Echo/Second"));
        assertEquals(1, images.asked("image", String.format("%06X", SECOND_COVER) + "-extralarge.png"));
        assertTrue(editor.isArtworkEnabled());
        assertColoursFollow(editor, editor.getArtworkRef());
        save(editor);
        assertTrue(near(SECOND_COVER, embeddedColour(delta)));
        // After saving, the cover is embedded in the file and the media store serves it for the
        // album id.
        assertTrue("the media store serves the new cover", servesAlbumArt(albumId));

        EditorFragment<?> again = albumEditor("Second");
        // Reopening shows the new cover, read from the media store.
        await(() -> shownPicture(again.getView()) != null && near(SECOND_COVER, shownPicture(again.getView()).getPixel(8, 8))); // the album's cover, from the media store
        artSource(again, 2);
        // Reset clears the picture but leaves the art enabled, with the placeholder drawable
        // shown.
        assertNull(again.getArtworkRef());
        assertTrue(again.isArtworkEnabled());
        Drawable placeholder = ((ImageView) again.getView().findViewById(ViewIds.albumArt)).getDrawable();
        assertEquals(R.drawable.drawable_error_album_art_album, shadowOf(placeholder).getCreatedFromResId());
        save(again);
        // Saving after a reset removes the embedded cover, and the media store no longer serves
        // art for the album.
        assertNull(tag(delta).getFirstArtwork());
        assertFalse(servesAlbumArt(albumId));
    }

    @Test
    public void aPictureFromTheGalleryIsLoadedAndSavedIntoEveryTrack() throws Exception {
        File picture = new File(tmp.getRoot(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a PNG of a known colour to stand for the gallery pick.
            out.write(AudioFiles.artwork(0x6A1B9A).getBinaryData());
        }
        EditorFragment<?> editor = albumEditor("First");
        artSource(editor, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery source starts a chooser wrapping GET_CONTENT for images, with request code
        // 2019.
        assertEquals(2019, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Sends the picked file back as the result of that chooser.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> editor.getArtworkRef() != null);
        assertColoursFollow(editor, editor.getArtworkRef());
        save(editor);
        // The picked picture is embedded into both tracks of album First.
        assertTrue(near(0x6A1B9A, embeddedColour(bravo)));
        assertTrue(near(0x6A1B9A, embeddedColour(charlie)));
    }

    // ---- the rules ----

    @Test
    public void anEmptyFieldLeavesItsTagAsItWas() throws Exception {
        EditorFragment<?> editor = songEditor("Charlie");
        // Blank artist and year leave those tags as they were, while the track number 7 is
        // written.
        type(editor, ViewIds.artistName, "");
        type(editor, ViewIds.year, "");
        type(editor, ViewIds.trackNumber, "7");
        save(editor);
        Tag tag = tag(charlie);
        assertEquals("Alpha", tag.getFirst(FieldKey.ARTIST));
        assertEquals("2001", tag.getFirst(FieldKey.YEAR));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));
        assertEquals("Charlie", tag.getFirst(FieldKey.TITLE));
        // Fields not touched and the cover stay unchanged.
        assertTrue("the cover stays", near(0xCC2222, embeddedColour(charlie)));
    }

    @Test
    public void theScanCountsEveryFileAndTheEditorClosesWhenAllAreScanned() throws Exception {
        EditorFragment<?> editor = albumEditor("First");
        type(editor, ViewIds.artistName, "Alpha Band");
        save(editor);
        // Saving the album edits both of its files; two toasts are shown and the latest reports
        // 2/2.
        assertEquals("2/2 Scanned", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(editor.isAdded());
        // By the time save returns the editor is gone and its container is empty.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(ViewIds.metadataEditorContainer)).getChildCount());
    }

    @Test
    public void theToolbarsCloseButtonClosesTheEditorWithoutWriting() throws Exception {
        EditorFragment<?> editor = songEditor("Bravo");
        type(editor, ViewIds.mdSongTitle, "Not saved");
        Toolbar toolbar = editor.getView().findViewById(ViewIds.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Taps each ImageButton in the toolbar, which here is the close button.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle();
        assertFalse(editor.isAdded());
        // The typed title was not written to the file.
        assertEquals("Bravo", tag(bravo).getFirst(FieldKey.TITLE));
        // No toast means no scan was started.
        if (ShadowToast.getLatestToast() != null) fail("nothing was scanned");
    }
}

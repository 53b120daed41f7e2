package app;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.startup.ViewIds;
import app.ui.library.AlbumsFragment;
import app.ui.library.ArtistsFragment;
import app.ui.library.NavHomeFragment;
import app.ui.library.SongsFragment;
import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.cleanup.SettingsStore;
import ml.dcxo.x.obwei.ui.player.PermissionsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryScreensTest extends HostTest {
    @Before
    public void library() throws Exception {
        // Two songs share the album First and the artist Alpha, and Delta stands alone in Second
        // by Echo, giving the 3 songs, 2 albums and 2 artists the tab titles expect; only Bravo
        // gets a cover colour.
        song("a", "Bravo", "Alpha", "First", 1, 0xCC2222);
        song("a", "Charlie", "Alpha", "First", 2, null);
        song("b", "Delta", "Echo", "Second", 1, null);
    }

    /**
     * The library screens put their counts, such as "3 Songs", in the toolbar title of the screen
     * shown in the nav host.
     */
    private String title() {
        return ((Toolbar) screen().getView().findViewById(ViewIds.toolbar)).getTitle().toString();
    }

    @Test
    public void theAppAsksForStorageAndShowsTheLibraryOnceAllowed() {
        // Without storage the permissions screen comes first, and a click on its view requests
        // both storage permissions.
        start(false);
        assertTrue(screen() instanceof PermissionsFragment);
        screen().getView().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // The grant goes on the shadow before the callback, and both results are 0, which is
        // PERMISSION_GRANTED, so the app's own permission check and the callback agree that
        // storage is allowed.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0, 0});
        idle();
        assertTrue(screen() instanceof NavHomeFragment);
        assertTrue(activity.getPermissionsGranted());
    }

    @Test
    public void aCancelledStoragePromptLeavesThePermissionScreen() {
        start(false);
        screen().getView().performClick();
        // Empty arrays are what a cancelled prompt delivers; the permissions screen must stay and
        // the flag must stay false.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        idle();
        assertTrue(screen() instanceof PermissionsFragment);
        assertFalse(activity.getPermissionsGranted());
    }

    @Test
    public void withStorageAllowedTheLibraryOpensAtOnceAndItsTabsNavigate() {
        start(true);
        assertTrue(screen() instanceof NavHomeFragment);
        // Each tab title counts what the setup wrote: 3 songs, the albums First and Second, the
        // artists Alpha and Echo.
        tab(ViewIds.songsMenuOption);
        assertTrue(screen() instanceof SongsFragment);
        assertEquals("3 Songs", title());
        tab(ViewIds.albumsMenuOption);
        assertTrue(screen() instanceof AlbumsFragment);
        assertEquals("2 Albums", title());
        tab(ViewIds.artistsMenuOption);
        assertTrue(screen() instanceof ArtistsFragment);
        assertEquals("2 Artists", title());
        tab(ViewIds.homeMenuOption);
        assertTrue(screen() instanceof NavHomeFragment);
    }

    @Test
    public void homeListsThePlaylistsWithRecentlyAddedFirst() {
        // scan() is needed here so the store exists when the playlist is created, before start()
        // loads the home list.
        scan();
        PlaylistHelper.createPlaylist(app, "Mix");
        start(true);
        assertEquals(Arrays.asList("Recently added", "Mix"), rows(screenList(), ViewIds.playlistName));
        // With an empty blacklist the settings button is expected dimmed to 0.1; it reads 0.618
        // once an entry exists.
        assertEquals(0.1f, screen().getView().findViewById(ViewIds.settings).getAlpha(), 0.001);
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyStates() throws Exception {
        // Pointing music at a new folder before start() makes the scan find no songs.
        music = tmp.newFolder("Empty");
        start(true);
        tab(ViewIds.songsMenuOption);
        assertEquals("0 Songs", title());
        assertEquals(View.VISIBLE, screen().getView().findViewById(ViewIds.noContentMsg).getVisibility());
    }

    @Test
    public void playlistsAreCreatedFromTheEmptyStateAndTheHeader() throws Exception {
        music = tmp.newFolder("Empty");
        start(true);
        assertEquals(View.VISIBLE, screen().getView().findViewById(ViewIds.noContentView).getVisibility());
        // The empty-state image opens the same name dialog as the header button; once a playlist
        // exists the empty view is gone.
        screen().getView().findViewById(ViewIds.noContentImage).performClick();
        AlertDialog dialog = latestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Road trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("Road trip"), rows(screenList(), ViewIds.playlistName));
        assertEquals(View.GONE, screen().getView().findViewById(ViewIds.noContentView).getVisibility());

        screen().getView().findViewById(ViewIds.addPlaylist).performClick();
        dialog = latestDialog();
        // Confirming with no name, and then with a name already taken, is each answered by a
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Not valid name", ShadowToast.getTextOfLatestToast());
        screen().getView().findViewById(ViewIds.addPlaylist).performClick();
        dialog = latestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Road trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("A playlist with that name exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBlacklistEditorRemovesAnEntryAndItsSongsComeBack() {
        scan();
        // The trailing % makes the entry match everything under folder b, which holds only Delta.
        String folder = music.getPath() + "/b/%";
        PlaylistHelper.addToBlacklist(app, Collections.singletonList(folder));
        start(true);
        View settings = screen().getView().findViewById(ViewIds.settings);
        assertEquals(0.618f, settings.getAlpha(), 0.001);
        settings.performClick();
        AlertDialog editor = latestDialog();
        assertEquals(folder, editor.getListView().getAdapter().getItem(0));
        // Clicking the entry asks for confirmation; once confirmed the list is empty, the alpha
        // falls back to 0.1 and Delta counts again.
        shadowOf(editor.getListView()).performItemClick(0);
        AlertDialog confirm = latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SettingsStore.companion.getInstanceFor(app).getBlacklist().isEmpty());
        assertEquals(0.1f, screen().getView().findViewById(ViewIds.settings).getAlpha(), 0.001);
        tab(ViewIds.songsMenuOption);
        assertEquals("3 Songs", title());
    }

    @Test
    public void theListsShowTheirRowsAndTheSearchFiltersThem() {
        start(true);
        tab(ViewIds.songsMenuOption);
        assertEquals(Arrays.asList("Bravo", "Charlie", "Delta"), rows(screenList(), ViewIds.itemSongTitle));
        assertEquals(Arrays.asList("Alpha", "Alpha", "Echo"), rows(screenList(), ViewIds.artistName));
        SearchView search = (SearchView) ((Toolbar) screen().getView().findViewById(ViewIds.toolbar)).getMenu()
                .findItem(ViewIds.searchOption).getActionView();
        // ARL matches only Charlie, so the filter must ignore case and match inside a title.
        search.setQuery("ARL", false);
        idle();
        assertEquals(Collections.singletonList("Charlie"), rows(screenList(), ViewIds.itemSongTitle));
        tab(ViewIds.albumsMenuOption);
        assertEquals(Arrays.asList("First", "Second"), rows(screenList(), ViewIds.albumTitle));
        tab(ViewIds.artistsMenuOption);
        // Artist rows show the name in the view with the albumTitle id.
        assertEquals(Arrays.asList("Alpha", "Echo"), rows(screenList(), ViewIds.albumTitle));
    }
}

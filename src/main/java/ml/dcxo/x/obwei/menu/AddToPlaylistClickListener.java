package ml.dcxo.x.obwei.menu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import app.player.ui.dialog.CreatePlaylistDialog;
import ml.dcxo.x.obwei.model.Playlist;

/**
 * "Add to playlist": a chooser of "new playlist" and the existing playlists; the item's songs go to the
 * chosen one, without the songs it already holds.
 */
final class AddToPlaylistClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;

    /**
     * The sheet's item supplies the songs, and its activity hosts the chooser.
     */
    AddToPlaylistClickListener(BaseSongSheet<?> sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View clicked) {
        Context context = sheet.getActivity();
        // Without an activity no chooser is shown, but the sheet is closed either way.
        if (context != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Playlist> playlists = BaseSongSheet.getPlaylists(sheet);
            // A copy: the playlist helper drops the songs already in the playlist from the list it gets.
            CreatePlaylistDialog.createAddToPlaylistDialog(context, new ArrayList<>(SheetItems.songs(sheet)), playlists).show();
        }
        // Closing the sheet leaves the chooser just shown open (see SheetItems.close).
        SheetItems.close(sheet);
    }
}

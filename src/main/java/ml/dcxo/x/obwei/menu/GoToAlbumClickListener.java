/*
 * Opens the album of the sheet's item through the hosting activity, then closes the sheet whether
 * or not anything opened.
 */
package ml.dcxo.x.obwei.menu;

import android.view.View;

import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.model.Song;

/**
 * "Go to album": opens the album of the sheet's song.
 */
final class GoToAlbumClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;

    GoToAlbumClickListener(BaseSongSheet<?> sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View clicked) {
        Song song = SheetItems.firstSong(sheet);
        // Nothing opens for an item without songs or a host that is not a UniqueActivity; the
        // sheet still closes below.
        if (song != null && sheet.getActivity() instanceof UniqueActivity) {
            ((UniqueActivity) sheet.getActivity()).goToAlbum(song);
        }
        SheetItems.close(sheet);
    }
}

package ml.dcxo.x.obwei.menu;

import android.view.View;

import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.model.Song;

/**
 * "Go to artist": opens the artist of the sheet's song (of an album: of its first song).
 */
final class GoToArtistClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;

    GoToArtistClickListener(BaseSongSheet<?> sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View clicked) {
        // For an album item, this is its first song, so the first song's artist opens.
        Song song = SheetItems.firstSong(sheet);
        // With no song, or with an activity that is not a UniqueActivity, nothing opens, but the
        // sheet still closes.
        if (song != null && sheet.getActivity() instanceof UniqueActivity) {
            ((UniqueActivity) sheet.getActivity()).goToArtist(song);
        }
        SheetItems.close(sheet);
    }
}

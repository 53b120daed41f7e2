package app.ui.library;

import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.ui.dialog.SongMenuSheet;

/**
 * Long-press handler showing the song menu sheet for a playlist entry.
 */
final class PlaylistTrackMenuHandler extends d.e.b.k implements d.e.a.p {
    final NavHomeFragment owner;

    @Override
    public Object a(Object playlist, Object position) {
        invoke((Playlist) playlist, ((Number) position).intValue());
        return d.s.a;
    }

    public final void invoke(Playlist playlist, int position) {
        // Entries with a negative playlist id get no menu.
        if (playlist.getPlaylistId() >= 0) {
            androidx.fragment.app.o fragmentManager = owner.p();
            if (fragmentManager != null) {
                SongMenuSheet sheet = new SongMenuSheet();
                sheet.setItem(playlist);
                sheet.setPosition(position);
                // Sheet actions go through the fragment's music service.
                sheet.setUiInteractions(owner.getMusicService());
                sheet.a(fragmentManager, "X_ALBUM_TRACK_BOTTOM_DIALOG_X");
            }
        }
    }

    PlaylistTrackMenuHandler(NavHomeFragment owner) {
        super(2);
        this.owner = owner;
    }
}

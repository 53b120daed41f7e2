/*
 * Menu handler for playlist items. For a playlist with a non-negative id, it shows a song menu
 * sheet set up with the playlist, its position and the owner's music service as the interaction
 * target.
 */
package app.ui.library;

import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.ui.dialog.SongMenuSheet;

final class PlaylistTrackMenuHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final NavHomeFragment owner;

    @Override
    public Object invoke(Object playlist, Object position) {
        invoke((Playlist) playlist, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Playlist playlist, int position) {
        // A playlist with id -1 gets no sheet, and the call does nothing.
        if (playlist.getId() >= 0) {
            androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
            // With no fragment manager the sheet is not created.
            if (fragmentManager != null) {
                SongMenuSheet sheet = new SongMenuSheet();
                sheet.setItem(playlist);
                sheet.setPosition(position);
                sheet.setUiInteractions(owner.getMusicService());
                sheet.show(fragmentManager, "X_ALBUM_TRACK_BOTTOM_DIALOG_X");
            }
        }
    }

    PlaylistTrackMenuHandler(NavHomeFragment owner) {
        super(2);
        this.owner = owner;
    }
}

package ml.dcxo.x.obwei.menu;

import ml.dcxo.x.obwei.model.Song;
import ml.dcxo.x.obwei.ui.dialog.SongOptionsFragment;

final class TrackDialogLambda extends d.e.b.k implements d.e.a.p {
    final SongListFragment fragment;

    @Override
    public Object a(Object obj, Object obj2) {
        showTrackDialog((Song) obj, ((Number) obj2).intValue());
        return d.s.a;
    }

    public final void showTrackDialog(Song song, int additionalParam) {
        d.e.b.j.b(song, "song");
        androidx.fragment.app.o fragmentManager = this.fragment.p();
        // The dialog is shown only while the fragment still has a fragment manager; the tag
        // identifies it there.
        if (fragmentManager != null) {
            SongOptionsFragment.Companion.newInstance(song, this.fragment, additionalParam).a(fragmentManager, "X_ALBUM_TRACK_BOTTOM_DIALOG_X");
        }
    }

    TrackDialogLambda(SongListFragment songListFragment) {
        super(2);
        this.fragment = songListFragment;
    }
}

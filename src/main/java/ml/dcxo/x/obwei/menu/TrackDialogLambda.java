/*
 * Two-argument function taking a song and its position that opens the song-options bottom sheet
 * for that song through the fragment's fragment manager. When the fragment has no manager, nothing
 * is shown.
 */
package ml.dcxo.x.obwei.menu;

import ml.dcxo.x.obwei.model.Song;
import ml.dcxo.x.obwei.ui.dialog.SongOptionsFragment;

final class TrackDialogLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final SongListFragment fragment;

    @Override
    public Object invoke(Object song, Object position) {
        // The arguments must be a Song and a Number, otherwise the casts throw ClassCastException.
        showTrackDialog((Song) song, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void showTrackDialog(Song song, int position) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(song, "song");
        androidx.fragment.app.FragmentManager fragmentManager = this.fragment.getFragmentManager();
        if (fragmentManager != null) {
            // The cast requires the SongListFragment to also be an ArtworkFetcher, otherwise it
            // throws; the tag string identifies the shown dialog within the fragment manager.
            SongOptionsFragment.Companion.newInstance(song, (ArtworkFetcher) this.fragment, position).show(fragmentManager, "X_ALBUM_TRACK_BOTTOM_DIALOG_X");
        }
    }

    TrackDialogLambda(SongListFragment songListFragment) {
        // Arity 2 matches the song and position passed to invoke.
        super(2);
        this.fragment = songListFragment;
    }
}

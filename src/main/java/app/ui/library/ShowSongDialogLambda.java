/*
 * A Kotlin two-argument function used as the song list's long-click handler. invoke unboxes the
 * song and position, notifies the host activity, and shows a SongDialog for that song, built with
 * the fragment and the position.
 */
package app.ui.library;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import ml.dcxo.x.obwei.model.Song;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.dialog.SongDialog;

final class ShowSongDialogLambda extends Lambda implements Function2 {
    final SongsFragment fragment;

    ShowSongDialogLambda(SongsFragment songsFragment) {
        super(2);
        this.fragment = songsFragment;
    }

    @Override
    public Object invoke(Object song, Object position) {
        showSongDialog((Song) song, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void showSongDialog(Song song, int position) {
        Intrinsics.checkParameterIsNotNull(song, "song");
        UniqueActivity activity = this.fragment.getUniqueActivity();
        if (activity != null) {
            activity.onItemAction();
        }
        FragmentManager fragmentManager = this.fragment.getFragmentManager();
        if (fragmentManager != null) {
            // The dialog is shown under the tag "SBD". When the fragment has no FragmentManager,
            // which happens when it is not attached, no dialog appears.
            SongDialog.factory.create(song, this.fragment, position).show(fragmentManager, "SBD");
        }
    }
}

/*
 * Observer that passes each AlbumResult from LiveData to PlayerFragment.accessUpdateAlbumResult.
 */
package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.startup.AlbumResult;

final class QueueObserverAdapter implements Observer<AlbumResult> {
    final PlayerFragment player;

    QueueObserverAdapter(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(AlbumResult colors) {
        PlayerFragment playerFragment = this.player;
        // A null value throws here, so the fragment never receives one.
        Intrinsics.checkExpressionValueIsNotNull((Object) colors, "it");
        PlayerFragment.accessUpdateAlbumResult(playerFragment, colors);
    }
}

package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.Observer;

import d.e.b.j;
import app.startup.AlbumResult;

/**
 * Forwards each album result to the player fragment unchanged.
 */
final class QueueObserverAdapter<T> implements Observer<AlbumResult> {
    final PlayerFragment player;

    QueueObserverAdapter(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(AlbumResult it) {
        PlayerFragment playerFragment = this.player;
        j.a((Object) it, "it");
        PlayerFragment.accessUpdateAlbumResult(playerFragment, it);
    }
}

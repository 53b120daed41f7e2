package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import d.e.b.j;
import ml.dcxo.x.obwei.model.Song;

/**
 * Forwards every queue emission to the player fragment without filtering.
 */
final class QueueObserver<T> implements Observer<ArrayList<Song>> {
    final PlayerFragment player;

    QueueObserver(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(ArrayList<Song> it) {
        PlayerFragment playerFragment = this.player;
        j.a((Object) it, "it");
        PlayerFragment.accessUpdateQueue(playerFragment, it);
    }
}

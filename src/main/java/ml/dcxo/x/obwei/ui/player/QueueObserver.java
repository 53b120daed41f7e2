/*
 * Observer that passes each new song queue from LiveData to the PlayerFragment through its static
 * accessUpdateQueue bridge.
 */
package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import ml.dcxo.x.obwei.model.Song;

final class QueueObserver implements Observer<ArrayList<Song>> {
    final PlayerFragment player;

    QueueObserver(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(ArrayList<Song> queue) {
        PlayerFragment playerFragment = this.player;
        // A null queue throws before the fragment is called.
        Intrinsics.checkExpressionValueIsNotNull((Object) queue, "it");
        PlayerFragment.accessUpdateQueue(playerFragment, queue);
    }
}

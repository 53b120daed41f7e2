package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import d.e.b.j;
import d.f.b_2;
import d.h.i;

/**
 * On reassignment, observes the new LiveData with the player's shuffle observer; the old source is
 * not unsubscribed.
 */
public final class ShuffleProperty extends b_2 {
    final Object initialValue;
    final PlayerFragment player;

    public ShuffleProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override // d.f.b_2
    protected void a(i property, Object oldData, Object newData) {
        j.b(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData liveData2 = (LiveData) oldData;
        // A null value only skips subscription.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe((LifecycleOwner) playerFragment, PlayerFragment.accessGetShuffleObserver(playerFragment));
        }
    }
}

package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * On reassignment, observes the new LiveData with the player's shuffle observer; the old source is
 * not unsubscribed.
 */
public final class ShuffleProperty extends ObservableProperty {
    final Object initialValue;
    final PlayerFragment player;

    public ShuffleProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override // d.f.b_2
    protected void afterChange(KProperty property, Object oldData, Object newData) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData liveData2 = (LiveData) oldData;
        // A null value only skips subscription.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe((LifecycleOwner) playerFragment, PlayerFragment.accessGetShuffleObserver(playerFragment));
        }
    }
}

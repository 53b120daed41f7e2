/*
 * Delegated property that holds a LiveData source. Each reassignment moves the observer from
 * accessGetStateObserver from the old LiveData to the new one, under the PlayerFragment lifecycle.
 */
package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * On reassignment, observes the new LiveData with the player's shuffle observer and stops observing
 * the old source.
 */
public final class ShuffleProperty extends ObservableProperty {
    final Object initialValue;
    final PlayerFragment player;

    /**
     * The starting value passed here is not subscribed, because afterChange runs only on later
     * assignments.
     */
    public ShuffleProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override
    protected void afterChange(KProperty property, Object oldData, Object newData) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData oldLiveData = (LiveData) oldData;
        // The old source is dropped.
        if (oldLiveData != null) {
            // Removal works only if accessGetStateObserver returns the same instance that was
            // registered.
            oldLiveData.removeObserver(PlayerFragment.accessGetStateObserver(this.player));
        }
        // Assigning null leaves nothing observed through this property.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe(playerFragment, PlayerFragment.accessGetStateObserver(playerFragment));
        }
    }
}

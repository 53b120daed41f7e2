/*
 * Delegated property that holds a LiveData source. Each reassignment unsubscribes the observer
 * from accessGetProgressObserver from the old LiveData and subscribes it to the new one, bound to
 * the PlayerFragment lifecycle.
 */
package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * On reassignment, observes the new LiveData with the repeat observer; the previous source is no
 * longer observed.
 */
public final class RepeatProperty extends ObservableProperty {
    final Object initialValue;
    final PlayerFragment player;

    /**
     * value is the property's starting value. afterChange fires only on later assignments, so the
     * starting LiveData is not subscribed by this class.
     */
    public RepeatProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override
    protected void afterChange(KProperty property, Object oldData, Object newData) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData oldLiveData = (LiveData) oldData;
        // The previous source is dropped.
        if (oldLiveData != null) {
            // removeObserver matches the exact instance, so this depends on the accessor returning
            // the observer that was registered.
            oldLiveData.removeObserver(PlayerFragment.accessGetProgressObserver(this.player));
        }
        // Assigning null only unsubscribes. A registered observer is also removed automatically
        // when the fragment is destroyed.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe(playerFragment, PlayerFragment.accessGetProgressObserver(playerFragment));
        }
    }
}

package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LifecycleOwner;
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

    public RepeatProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override // d.f.b_2
    protected void afterChange(KProperty property, Object oldData, Object newData) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData liveData2 = (LiveData) oldData;
        // The previous source is dropped.
        if (liveData2 != null) {
            liveData2.removeObserver(PlayerFragment.accessGetProgressObserver(this.player));
        }
        // Binding to the fragment lifecycle ends observation when the fragment is destroyed.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe((LifecycleOwner) playerFragment, PlayerFragment.accessGetProgressObserver(playerFragment));
        }
    }
}

package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import d.e.b.j;
import d.f.b_2;
import d.h.i;

/**
 * On reassignment, observes the new LiveData with the repeat observer; previous sources stay
 * observed.
 */
public final class RepeatProperty extends b_2 {
    final Object initialValue;
    final PlayerFragment player;

    public RepeatProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override // d.f.b_2
    protected void a(i property, Object oldData, Object newData) {
        j.b(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData liveData2 = (LiveData) oldData;
        // Binding to the fragment lifecycle ends observation when the fragment is destroyed.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe((LifecycleOwner) playerFragment, PlayerFragment.accessGetRepeatObserver(playerFragment));
        }
    }
}

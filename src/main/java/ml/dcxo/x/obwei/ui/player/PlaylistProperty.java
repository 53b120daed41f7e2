package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * On reassignment, observes the new LiveData with the playlist observer; the old one is
 * detached.
 */
public final class PlaylistProperty extends ObservableProperty {
    final Object initialValue;
    final PlayerFragment player;

    public PlaylistProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override
    protected void afterChange(KProperty property, Object oldData, Object newData) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData oldLiveData = (LiveData) oldData;
        // The old LiveData is dropped.
        if (oldLiveData != null) {
            oldLiveData.removeObserver(PlayerFragment.accessGetQueueObserver(this.player));
        }
        // Null subscribes to nothing.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe(playerFragment, PlayerFragment.accessGetQueueObserver(playerFragment));
        }
    }
}

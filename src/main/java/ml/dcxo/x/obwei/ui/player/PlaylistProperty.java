package ml.dcxo.x.obwei.ui.player;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import d.e.b.j;
import d.f.b_2;
import d.h.i;

/**
 * On reassignment, observes the new LiveData with the playlist observer; the old one is left
 * attached.
 */
public final class PlaylistProperty extends b_2 {
    final Object initialValue;
    final PlayerFragment player;

    public PlaylistProperty(Object initialValue, Object value, PlayerFragment playerFragment) {
        super(value);
        this.initialValue = initialValue;
        this.player = playerFragment;
    }

    @Override // d.f.b_2
    protected void a(i property, Object oldData, Object newData) {
        j.b(property, "property");
        LiveData liveData = (LiveData) newData;
        LiveData liveData2 = (LiveData) oldData;
        // Null clears nothing and subscribes to nothing.
        if (liveData != null) {
            PlayerFragment playerFragment = this.player;
            liveData.observe((LifecycleOwner) playerFragment, PlayerFragment.accessGetPlaylistObserver(playerFragment));
        }
    }
}

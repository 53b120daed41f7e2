/*
 * Maps the playlist list to a new LiveData holding the entry at a fixed index.
 */
package app.ui.library;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import ml.dcxo.x.obwei.model.Playlist;

final class PlaylistSelector implements androidx.arch.core.util.Function {
    final int index;

    public final MutableLiveData<Playlist> apply(ArrayList<Playlist> list) {
        MutableLiveData result = new MutableLiveData<>();
        // The list must hold more than index entries: index 4 on a three-item list throws
        // IndexOutOfBoundsException.
        result.setValue(list.get(index));
        return result;
    }

    @Override
    public Object apply(Object list) {
        return apply((ArrayList) list);
    }

    PlaylistSelector(int index) {
        this.index = index;
    }
}

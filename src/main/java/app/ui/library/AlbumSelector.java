/*
 * Maps an album list to a new LiveData holding the entry whose id equals the remembered album's
 * id, or null when none matches.
 */
package app.ui.library;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import ml.dcxo.x.obwei.model.Album;

final class AlbumSelector implements androidx.arch.core.util.Function {
    final Album album;

    public final MutableLiveData<Album> apply(ArrayList<Album> list) {
        Album found = null;
        for (Album candidate : list) {
            // The first match wins: for ids [3, 7, 9] and album id 7, the instance at index 1 of
            // the new list is used.
            if (candidate.getId() == album.getId()) {
                found = candidate;
                break;
            }
        }
        MutableLiveData<Album> result = new MutableLiveData<>();
        result.setValue(found);
        return result;
    }

    @Override
    public Object apply(Object list) {
        return apply((ArrayList) list);
    }

    AlbumSelector(Album album) {
        this.album = album;
    }
}

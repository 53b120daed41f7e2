/*
 * Maps an artist list to a new LiveData holding the entry whose id equals the remembered artist's
 * id, or null when none matches.
 */
package app.ui.library;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import ml.dcxo.x.obwei.model.Artist;

final class ArtistSelector implements androidx.arch.core.util.Function {
    final Artist artist;

    public final MutableLiveData<Artist> apply(ArrayList<Artist> list) {
        MutableLiveData result = new MutableLiveData<>();
        Artist found = null;
        for (Artist candidate : list) {
            // The first match wins: for ids [2, 5, 8] and artist id 8, the instance at index 2 of
            // the new list is used.
            if (candidate.getId() == artist.getId()) {
                found = candidate;
                break;
            }
        }
        result.setValue(found);
        return result;
    }

    @Override
    public Object apply(Object list) {
        return apply((ArrayList) list);
    }

    ArtistSelector(Artist artist) {
        this.artist = artist;
    }
}

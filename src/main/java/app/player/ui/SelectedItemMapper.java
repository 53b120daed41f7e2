/*
 * Maps the artist list to a LiveData holding the first artist whose name equals the song's artist
 * name.
 */
package app.player.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import ml.dcxo.x.obwei.model.Artist;
import ml.dcxo.x.obwei.model.Song;

final class SelectedItemMapper implements Function<ArrayList<Artist>, MutableLiveData<Artist>> {
	public final MutableLiveData<Artist> apply(ArrayList<Artist> artists) {
		final Iterator iterator = artists.iterator();
		Object element;
		// areEqual treats two nulls as equal, so a song with a null artist name matches the first
		// artist whose name is null.
		do {
			if (!iterator.hasNext()) {
				element = null;
				break;
			}
			element = iterator.next();
		} while (!Intrinsics.areEqual(song.getArtistName(), ((Artist) element).getName()));

		final Artist artist = (Artist) element;
		final MutableLiveData<Artist> liveData = new MutableLiveData<>();
		// With no match, the LiveData is still set, holding null.
		liveData.setValue(artist);
		return liveData;
	}

	SelectedItemMapper(Song song) {
		this.song = song;
	}

	final Song song;
}

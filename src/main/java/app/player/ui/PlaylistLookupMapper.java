/*
 * Maps the album list to a LiveData holding the first album whose title equals the song's album
 * title, compared with null-safe equality.
 */
package app.player.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;

final class PlaylistLookupMapper implements Function<ArrayList<Album>, MutableLiveData<Album>> {

	@Override
	public final MutableLiveData<Album> apply(ArrayList<Album> albums) {
		final Iterator iterator = albums.iterator();
		Object element;
		// The loop stops on the first match, and if the iterator runs out, element becomes null.
		// For albums titled [A, B, B] and a song on B, the first B is returned.
		do {
			if (!iterator.hasNext()) {
				element = null;
				break;
			}
			element = iterator.next();
		} while (!Intrinsics.areEqual(song.getAlbumTitle(), ((Album) element).getTitle()));

		final Album album = (Album) element;

		// No matching album yields an empty result, which opens nothing.
		if (album == null) return new MutableLiveData<>();

		final MutableLiveData<Album> liveData = new MutableLiveData<>();
		liveData.setValue(album);
		return liveData;
	}

	PlaylistLookupMapper(Song song) {
		this.song = song;
	}

	final Song song;
}

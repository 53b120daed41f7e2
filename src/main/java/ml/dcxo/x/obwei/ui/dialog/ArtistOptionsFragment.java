/*
 * Artist variant of the song options sheet: it gives BaseSongSheet the artist's name as title, all
 * of the artist's tracks and their file paths, and hides navigation options. Companion.newInstance
 * builds it, taking the removal callback and playback control from the opening list fragment and
 * setting the item and position.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.menu.BaseSongSheet;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.Artist;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

public final class ArtistOptionsFragment extends BaseSongSheet<Artist> {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	private HashMap findViewCache;

	public static final void setNotifyRemove(ArtistOptionsFragment fragment, Function1 value) {
		fragment.setNotifyRemove(value);
	}

	public static final void setUiInteractions(ArtistOptionsFragment fragment, PlaybackControl value) {
		fragment.setMusicService(value);
	}

	/**
	 * Returns one path per track, in track order; capacity is the track count for a collection,
	 * otherwise 10.
	 */
	@Override
	public List<String> getFilePaths(Artist artist) {
		Iterable<Song> tracks = artist.getTrackList();
		Collection<String> destination = new ArrayList<String>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10));
		Iterator<Song> iterator = tracks.iterator();

		while (iterator.hasNext()) {
			Song item = iterator.next();
			destination.add(item.getFilePath());
		}

		return (List) destination;
	}

	@Override
	public String getItemTitle(Artist artist) {
		return artist.getName();
	}

	@Override
	public ArrayList<Song> getSongs(Artist artist) {
		return artist.getTrackList();
	}

	/**
	 * Unlike the album and song variants, this leaves the edit option as the base set it. Only
	 * go-to-album and go-to-artist are hidden, after the base call so they stay hidden.
	 */
	@Override
	public void hideEditMetadata(View view) {
		super.hideEditMetadata(view);
		TextView option = (TextView) view.findViewById(ViewIds.goToAlbumOption);
		option.setVisibility(View.GONE);
		option = (TextView) view.findViewById(ViewIds.goToArtistOption);
		option.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view cache is cleared only after the base teardown has run.
		releaseViews();
	}

	@Override
	public void releaseViews() {
		if (findViewCache != null) {
			findViewCache.clear();
		}

	}

	public static final class Companion {
		private Companion() {
			super();
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final ArtistOptionsFragment newInstance(Artist item, SearchListFragment<?, ?> baseFragment, int position) {
			ArtistOptionsFragment frag = new ArtistOptionsFragment();
			frag.setItem(item);
			// The list fragment's scroll handler is reused as the callback notified on removal.
			ArtistOptionsFragment.setNotifyRemove(frag, baseFragment.getScrollHandler());
			ArtistOptionsFragment.setUiInteractions(frag, baseFragment.getMusicService());
			frag.setPosition(position);
			return frag;
		}
	}
}

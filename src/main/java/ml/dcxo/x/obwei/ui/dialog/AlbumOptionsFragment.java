/*
 * Album variant of the song options sheet: it gives BaseSongSheet the album's title, its track
 * list and those tracks' file paths, and adjusts which menu options show. Companion.newInstance
 * builds it, copying the removal callback and playback control from the list fragment that opens
 * it and setting the item and position.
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
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

public final class AlbumOptionsFragment extends BaseSongSheet<Album> {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	private HashMap findViewCache;

	public static final void setNotifyRemove(AlbumOptionsFragment fragment, Function1 value) {
		fragment.setNotifyRemove(value);
	}

	public static final void setUiInteractions(AlbumOptionsFragment fragment, PlaybackControl value) {
		fragment.setMusicService(value);
	}

	/**
	 * Maps each track to its file path in track order; an album with no tracks gives an empty
	 * list.
	 */
	@Override
	public List<String> getFilePaths(Album album) {
		Iterable<Song> tracks = album.getTrackList();
		// Initial capacity is the track count when the tracks form a collection, otherwise 10.
		Collection<String> destination = new ArrayList<String>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10));
		Iterator<Song> iterator = tracks.iterator();

		while (iterator.hasNext()) {
			Song item = iterator.next();
			destination.add(item.getFilePath());
		}

		return (List) destination;
	}

	@Override
	public String getItemTitle(Album album) {
		return album.getTitle();
	}

	@Override
	public ArrayList<Song> getSongs(Album album) {
		return album.getTrackList();
	}

	/**
	 * Runs after the base behaviour, so these two settings override whatever the base set: the
	 * metadata editor is shown and go-to-album is hidden.
	 */
	@Override
	public void hideEditMetadata(View view) {
		super.hideEditMetadata(view);
		TextView option = (TextView) view.findViewById(ViewIds.editMetadataOption);
		option.setVisibility(View.VISIBLE);
		option = (TextView) view.findViewById(ViewIds.goToAlbumOption);
		option.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseViews();
	}

	/**
	 * Empties the view lookup cache if one exists; onDestroyView calls this after the base
	 * teardown.
	 */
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

		public final AlbumOptionsFragment newInstance(Album item, SearchListFragment<?, ?> baseFragment, int position) {
			AlbumOptionsFragment frag = new AlbumOptionsFragment();
			frag.setItem(item);
			// The list fragment's scroll handler serves as the removal callback.
			AlbumOptionsFragment.setNotifyRemove(frag, baseFragment.getScrollHandler());
			AlbumOptionsFragment.setUiInteractions(frag, baseFragment.getMusicService());
			frag.setPosition(position);
			return frag;
		}
	}
}

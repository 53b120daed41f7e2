/*
 * Single-song variant of the song options sheet: BaseSongSheet gets the song's title, a
 * one-element song list and a one-element path list. The metadata editor is made visible and
 * go-to-artist and go-to-album are hidden. One factory copies the removal callback and playback
 * control from an ArtworkFetcher fragment; the other takes them as arguments.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.menu.ArtworkFetcher;
import ml.dcxo.x.obwei.menu.BaseSongSheet;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

public final class SongOptionsFragment extends BaseSongSheet<Song> {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	private HashMap findViewCache;

	public static final void setNotifyRemove(SongOptionsFragment fragment, Function1 value) {
		fragment.setNotifyRemove(value);
	}

	public static final void setUiInteractions(SongOptionsFragment fragment, PlaybackControl value) {
		fragment.setMusicService(value);
	}

	@Override
	public List<String> getFilePaths(Song song) {
		// Always exactly one entry, even when the path is empty.
		return (List) kotlin.collections.CollectionsKt.arrayListOf(new String[] {song.getFilePath()});
	}

	@Override
	public String getItemTitle(Song song) {
		return song.getTitle();
	}

	/**
	 * Set after the base call, so these three visibilities override it.
	 */
	@Override
	public void hideEditMetadata(View view) {
		super.hideEditMetadata(view);
		TextView option = (TextView) view.findViewById(ViewIds.editMetadataOption);
		option.setVisibility(View.VISIBLE);
		option = (TextView) view.findViewById(ViewIds.goToArtistOption);
		option.setVisibility(View.GONE);
		option = (TextView) view.findViewById(ViewIds.goToAlbumOption);
		option.setVisibility(View.GONE);
	}

	@Override
	public ArrayList<Song> getSongs(Song song) {
		// Wraps the song in a new mutable list of size one.
		return kotlin.collections.CollectionsKt.arrayListOf(new Song[] {song});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseViews();
	}

	/**
	 * Drops cached view lookups after the base view teardown.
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

		public final SongOptionsFragment newInstance(Song item, ArtworkFetcher<?> baseFragment, int position) {
			SongOptionsFragment frag = new SongOptionsFragment();
			frag.setItem(item);
			// Unlike the album and artist factories, the removal callback comes from
			// getNotifyRemove, not from a scroll handler.
			SongOptionsFragment.setNotifyRemove(frag, baseFragment.getNotifyRemove());
			SongOptionsFragment.setUiInteractions(frag, baseFragment.getMusicService());
			frag.setPosition(position);
			return frag;
		}

		/**
		 * Same wiring as newInstance, except the caller passes in the removal callback, which
		 * takes an Integer, and the playback control.
		 */
		public final SongOptionsFragment newInstanceWithCallbacks(Song item, Function1<? super Integer, Unit> notifyRemove, PlaybackControl uiInteractions, int position) {
			SongOptionsFragment frag = new SongOptionsFragment();
			frag.setItem(item);
			SongOptionsFragment.setNotifyRemove(frag, notifyRemove);
			SongOptionsFragment.setUiInteractions(frag, uiInteractions);
			frag.setPosition(position);
			return frag;
		}
	}
}

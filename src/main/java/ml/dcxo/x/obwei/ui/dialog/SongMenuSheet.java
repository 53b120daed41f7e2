/*
 * Bottom sheet menu for a playlist. onCreateView inflates the song menu layout, shows the playlist
 * name and hides the blacklist, add-to-playlist and go-to options. It wires add-to-queue,
 * remove-from-disk and edit to listeners that hold this sheet and read its item, position and
 * playback control when clicked. setItem must run before the view is created, and onDestroyView
 * detaches the listeners again.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.model.Playlist;
import app.music.service.PlaybackControl;

public final class SongMenuSheet extends BottomSheetDialogFragment {
	/**
	 * Read in onCreateView without a null check, so it has to be set before the sheet is shown.
	 */
	public Playlist item;
	/**
	 * AddToQueueListener passes this to addToQueue as its third argument.
	 */
	private int position;
	/**
	 * May stay null; AddToQueueListener then skips queueing.
	 */
	private PlaybackControl uiInteractions;
	private HashMap findViewCache;


	public SongMenuSheet() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.dialog_bottom_song, container, false);
		TextView option = (TextView) view.findViewById(ViewIds.dbSongTitle);
		Playlist playlist = this.item;

		option.setText(playlist.getName());
		option = (TextView) view.findViewById(ViewIds.addToBlacklistOption);
		option.setVisibility(View.GONE);
		option = (TextView) view.findViewById(ViewIds.addToPlaylistOption);
		option.setVisibility(View.GONE);
		option = (TextView) view.findViewById(ViewIds.goToAlbumOption);
		option.setVisibility(View.GONE);
		option = (TextView) view.findViewById(ViewIds.goToArtistOption);
		option.setVisibility(View.GONE);
        ((TextView) view.findViewById(ViewIds.addToQueueOption)).setOnClickListener(new AddToQueueListener(this, view));
        ((TextView) view.findViewById(ViewIds.removeFromDiskOption)).setOnClickListener(new RemoveFromDiskListener(this));
        ((TextView) view.findViewById(ViewIds.editMetadataOption)).setOnClickListener(new EditMetadataListener(this));
		return view;
	}

	@Override
	public void onDestroyView() {
		// Each option is looked up and null-checked on its own, so an option missing from the
		// layout is skipped. The clearing covers all seven options, including the four hidden in
		// onCreateView.
		View rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.addToQueueOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.addToPlaylistOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.addToBlacklistOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.goToAlbumOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.goToArtistOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.removeFromDiskOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		rootView = this.getView();
		if (rootView != null) {
			TextView option = (TextView) rootView.findViewById(ViewIds.editMetadataOption);
			if (option != null) {
				option.setOnClickListener(null);
			}
		}

		// Listeners are cleared before the base teardown, and the view cache is emptied last.
		super.onDestroyView();
		this.clearViewCache();
	}

	public final void setItem(Playlist item) {
		this.item = item;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final Playlist getItem() {
		return this.item;
	}

	public final int getPosition() {
		return this.position;
	}

	public final PlaybackControl getUiInteractions() {
		return this.uiInteractions;
	}

	public final void setUiInteractions(PlaybackControl uiInteractions) {
		this.uiInteractions = uiInteractions;
	}

	/**
	 * Empties the lookup cache if it exists; a null cache is left as it is.
	 */
	public void clearViewCache() {
		if (this.findViewCache != null) {
			this.findViewCache.clear();
		}

	}
}

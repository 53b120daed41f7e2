/*
 * Handles a pick in the add-to-playlist list. Entry 0 opens the name dialog, and once a playlist
 * is made, ItemPickedHandler adds the songs to it. Other entries add the songs to an existing
 * playlist.
 */
package app.player.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;


import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.model.Playlist;

final class FileOptionsListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialogInterface, int which) {
		// The first entry creates a new playlist, the rest are existing ones
		if (which == 0) {
			AlertDialog dialog = CreatePlaylistDialog.createPlaylistDialog(this.context, new ItemPickedHandler(this));
			dialog.show();
		} else {
			// options holds no entry for "new playlist", hence the minus one: picking item 2 adds
			// to options.get(1).
			PlaylistHelper.addSongsToPlaylist(context, this.songs, ((Playlist) this.options.get(which - 1)).getId());
		}

	}

	FileOptionsListener(Context context, ArrayList songs, ArrayList options) {
		this.context = context;
		this.songs = songs;
		this.options = options;
	}


	final Context context;
	final ArrayList songs;
	final ArrayList options;
}

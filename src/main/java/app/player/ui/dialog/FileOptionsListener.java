package app.player.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.model.Playlist;

/**
 * Index 0 is the create-new item, so existing playlists are options shifted by one.
 */
final class FileOptionsListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialogInterface, int i) {
		// The first entry creates a new playlist, the rest are existing ones
		if (i == 0) {
			AlertDialog dialog = CreatePlaylistDialog.createPlaylistDialog(this.context, (Function1) (new ItemPickedHandler(this)));
			dialog.show();
		} else {
			// Example: click index 3 maps to options.get(2).
			PlaylistHelper.addSongsToPlaylist(context, this.paths, ((Playlist) this.options.get(i - 1)).getId());
		}

	}

	FileOptionsListener(Context context, ArrayList paths, ArrayList options) {
		this.context = context;
		this.paths = paths;
		this.options = options;
	}


	final Context context;
	final ArrayList paths;
	final ArrayList options;
}

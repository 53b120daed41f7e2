/*
 * Creates a playlist from the typed name when the positive button is tapped, and passes its id to
 * the callback.
 */
package app.player.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

final class NewPlaylistClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final Editable text = editText.getText();
		// Empty or whitespace-only text shows a toast and creates nothing.
		if (StringsKt.isBlank(text)) {
			Toast.makeText(context, "Not valid name", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The name is passed untrimmed, so " Rock " is passed with its spaces.
			int playlistId = PlaylistHelper.createPlaylist(context, editText.getText().toString());
			// A null callback only skips the notification; the playlist is still created.
			if (callback != null) {
				callback.invoke(playlistId);
			}
		}

	}

	NewPlaylistClickListener(EditText editText, Context context, Function1 callback) {
		this.editText = editText;
		this.context = context;
		this.callback = callback;
	}


	final EditText editText;
	final Context context;
	final Function1 callback;
}

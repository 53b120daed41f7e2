/*
 * Builds the playlist dialogs. One asks for a new playlist's name and hands the new id to a
 * callback. The other lists "new playlist" plus existing playlists and routes the pick to
 * FileOptionsListener. That listener either adds the songs directly or opens the name dialog
 * first.
 */
package app.player.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.startup.R;
import ml.dcxo.x.obwei.cleanup.DimenUtil;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;

public final class CreatePlaylistDialog {

	public static final AlertDialog createPlaylistDialog(final Context context, final Function1<? super Integer, Unit> callback) {
		// The EditText is wrapped in a FrameLayout so that its 8dp start and end margins are
		// applied by a parent that honors them.
		FrameLayout container = new FrameLayout(context);
		EditText editText = new EditText(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMarginEnd(DimenUtil.dpToPx(8));
		params.setMarginStart(DimenUtil.dpToPx(8));
		editText.setLayoutParams(params);
		container.addView(editText);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.create_playlist));
		builder.setView(container);
		builder.setPositiveButton(R.string.add, new NewPlaylistClickListener(editText, context, callback));
		builder.setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE);
		AlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * The add-to-playlist chooser: "new playlist" first, then the existing playlists (not the virtual
	 * "Recently added"); the choice goes to FileOptionsListener. The caller must call show().
	 */
	public static AlertDialog createAddToPlaylistDialog(Context context, ArrayList<Song> songs, List<Playlist> playlists) {
		ArrayList<Playlist> options = new ArrayList<>();
		ArrayList<CharSequence> names = new ArrayList<>();
		// Entry 0 is always "new playlist", so each existing playlist sits one place after its
		// index in options.
		names.add(context.getString(R.string.new_playlist));
		for (Playlist playlist : playlists) {
			// Negative ids are skipped from both lists together, keeping them aligned. Ids [-1, 4,
			// 9] give names [new, 4, 9] and options [4, 9].
			if (playlist.getId() >= 0) {
				options.add(playlist);
				names.add(playlist.getName());
			}
		}
		return new AlertDialog.Builder(context)
				.setTitle(R.string.add_to_playlist)
				.setItems(names.toArray(new CharSequence[0]), new FileOptionsListener(context, songs, options))
				.create();
	}

	public CreatePlaylistDialog() {
	}
}

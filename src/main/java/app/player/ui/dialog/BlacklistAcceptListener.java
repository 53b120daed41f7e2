/*
 * Blacklists every path held by the dialog, then notifies observers of the MediaStore external
 * audio URI that the content changed.
 */
package app.player.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

final class BlacklistAcceptListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The full path list is passed, whatever its size.
		PlaylistHelper.addToBlacklist(fragment.getActivity(), BlacklistDialogFragment.getFilePaths(fragment));
		Activity activity = fragment.getActivity();
		// With no attached activity, no change notification is sent.
		if (activity != null) {
			ContentResolver contentResolver = activity.getContentResolver();
			if (contentResolver != null) {
				contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
			}
		}

	}

	BlacklistAcceptListener(BlacklistDialogFragment fragment) {
		this.fragment = fragment;
	}


	final BlacklistDialogFragment fragment;
}

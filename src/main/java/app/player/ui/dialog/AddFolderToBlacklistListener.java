/*
 * Blacklists the whole folder of the dialog's single file path, then tells observers of the
 * MediaStore audio URI that its content changed.
 */
package app.player.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;

import java.io.File;

import kotlin.collections.CollectionsKt;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

final class AddFolderToBlacklistListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Only the first path is read, and the button exists only when the list holds exactly one.
		File dir = new File((String) BlacklistDialogFragment.getFilePaths(fragment).get(0));
		// Pattern covering every file in the parent folder
		String pattern = dir.getParent() + "/%";
		// For the path /sdcard/Music/a.mp3, the single pattern passed is /sdcard/Music/%.
		PlaylistHelper.addToBlacklist(fragment.getActivity(), CollectionsKt.listOf(pattern));
		Activity activity = fragment.getActivity();
		// Skipped when the fragment is detached.
		if (activity != null) {
			ContentResolver contentResolver = activity.getContentResolver();
			if (contentResolver != null) {
				contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
			}
		}

	}

	AddFolderToBlacklistListener(BlacklistDialogFragment fragment) {
		this.fragment = fragment;
	}


	final BlacklistDialogFragment fragment;
}

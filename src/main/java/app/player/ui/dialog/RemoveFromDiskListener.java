package app.player.ui.dialog;

import android.content.DialogInterface;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

/**
 * Deletes the songs and notifies only when deleteSongs reports success.
 */
final class RemoveFromDiskListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The activity may be null here if the fragment was detached; a fragment restored after
		// the process was recreated has no callback.
		if (PlaylistHelper.deleteSongs(fragment.getActivity(), RemoveFromDiskDialogFragment.getSongs(fragment)) && fragment.notifyRemove != null) {
			fragment.getNotifyRemove().invoke(RemoveFromDiskDialogFragment.getSelectedIndex(fragment));
		}

	}

	RemoveFromDiskListener(RemoveFromDiskDialogFragment fragment) {
		this.fragment = fragment;
	}


	final RemoveFromDiskDialogFragment fragment;
}

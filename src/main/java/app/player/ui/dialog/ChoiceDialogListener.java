/*
 * When an item of the edit-blacklist list is picked, opens a second dialog for that choice. It is
 * built from the chosen index, the choices array and the fragment's removal callback.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		FragmentActivity activity = fragment.getActivity();
		// A detached fragment throws instead of opening it.
		if (activity == null) {
			Intrinsics.throwNpe();
			throw null;
		} else {
			BlacklistDialogs.createDialog(activity, choices, which, fragment.getNotifyRemove()).show();
		}
	}

	ChoiceDialogListener(EditBlacklistDialog fragment, String[] choices) {
		this.fragment = fragment;
		this.choices = choices;
	}


	final EditBlacklistDialog fragment;
	final String[] choices;
}

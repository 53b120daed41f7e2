/*
 * Click handler that dismisses its dialog, used for the cancel button of the name dialog; one
 * instance is shared.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	public static final DismissDialogListener INSTANCE = new DismissDialogListener();

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}

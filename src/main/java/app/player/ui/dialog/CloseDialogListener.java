/*
 * Click handler that dismisses the dialog it belongs to; one stateless instance is shared.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

	public static final CloseDialogListener INSTANCE = new CloseDialogListener();
}

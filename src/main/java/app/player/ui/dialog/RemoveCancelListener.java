/*
 * No-op click handler for the cancel button; one stateless instance is shared.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

final class RemoveCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}

	public static final RemoveCancelListener INSTANCE = new RemoveCancelListener();
}

/*
 * No-op click handler for the cancel button, shared as a single stateless instance.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}

	public static final CancelClickListener INSTANCE = new CancelClickListener();
}

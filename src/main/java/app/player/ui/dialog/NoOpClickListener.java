/*
 * Shared stateless listener that ignores the click, so the dialog's own dismissal is the only
 * effect.
 */
package app.player.ui.dialog;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
   public static final NoOpClickListener instance = new NoOpClickListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}

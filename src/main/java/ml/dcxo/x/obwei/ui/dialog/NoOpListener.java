/*
 * Stateless shared listener for cancel buttons; a click does nothing beyond the dialog's own
 * dismissal.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.content.DialogInterface;

final class NoOpListener implements DialogInterface.OnClickListener {
   public static final NoOpListener instance = new NoOpListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}

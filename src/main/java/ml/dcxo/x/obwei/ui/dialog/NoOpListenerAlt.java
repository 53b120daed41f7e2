package ml.dcxo.x.obwei.ui.dialog;

import android.content.DialogInterface;

/**
 * Shared listener for the rename dialog's cancel button, which only closes it.
 */
final class NoOpListenerAlt implements DialogInterface.OnClickListener {
   public static final NoOpListenerAlt instance = new NoOpListenerAlt();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}

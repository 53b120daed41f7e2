/*
 * Builds a yes/no confirmation dialog. Its yes button hands the blacklist array, the index and the
 * callback to RemoveFromBlacklistListener, and its no button does nothing but close.
 */
package app.player.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.startup.R;

public final class BlacklistDialogs {
   /**
    * The dialog is only created, not shown, so the caller must call show() on the result.
    */
   public static final AlertDialog createDialog(Context context, String[] blacklistCopy, int position, Function0<Unit> onRemoved) {
      AlertDialog dialog = (new AlertDialog.Builder(context)).setTitle(context.getString(R.string.sure_to_remove_to_blacklist)).setPositiveButton(R.string.yes, new RemoveFromBlacklistListener(blacklistCopy, position, context, onRemoved)).setNegativeButton(R.string.no, NoOpClickListener.instance).create();
      return dialog;
   }
}

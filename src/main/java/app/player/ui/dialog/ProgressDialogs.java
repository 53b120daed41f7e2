/*
 * Creates a dialog that holds only a spinner and cannot be cancelled. A null context is rejected
 * with an exception before any view is built.
 */
package app.player.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.startup.R;

public final class ProgressDialogs {
   public static final AlertDialog createProgressDialog(Context ctx) throws Throwable {
      if (ctx == null) {
         throw new Exception("EAAAAAAAAAAAA");
      }
      ProgressBar spinner = new ProgressBar(ctx);
      spinner.setId(R.id.topContainer);
      // Because cancelable is false, back presses and outside taps do not close it; the caller
      // must dismiss it.
      return (new AlertDialog.Builder(ctx, R.style.Theme_AppCompat_DayNight_Dialog)).setView(spinner).setCancelable(false).create();
   }
}

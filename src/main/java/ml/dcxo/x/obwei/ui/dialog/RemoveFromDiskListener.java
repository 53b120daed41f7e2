/*
 * Asks for confirmation before deleting the sheet's playlist: the titled dialog's accept button
 * runs DeleteFileListener and cancel does nothing. The sheet itself is dismissed in every case.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.startup.R;

final class RemoveFromDiskListener implements View.OnClickListener {
   final SongMenuSheet sheet;

   RemoveFromDiskListener(SongMenuSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View clicked) {
      // Only offer deletion when the item has a file path
      if (!kotlin.text.StringsKt.isBlank(this.sheet.getItem().getFilePath())) {
         // A path of only whitespace also counts as blank, so no dialog appears for it. A missing
         // context skips the dialog too.
         Context context = this.sheet.getContext();
         if (context != null) {
            (new AlertDialog.Builder(context)).setPositiveButton(R.string.accept, new DeleteFileListener(context, this)).setNegativeButton(R.string.cancel, NoOpListener.instance).setTitle(R.string.remove_from_disk).show();
         }
      }

      Dialog dialog = this.sheet.getDialog();
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}

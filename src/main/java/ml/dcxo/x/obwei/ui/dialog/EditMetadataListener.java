/*
 * Opens a rename prompt whose input is prefilled with the playlist name. The prompt's accept
 * button saves the text through SaveMetadataListener, and the sheet closes at once either way.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.startup.R;

final class EditMetadataListener implements View.OnClickListener {
   final SongMenuSheet sheet;

   EditMetadataListener(SongMenuSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onClick(View clicked) {
      EditText input = new EditText(this.sheet.getContext());
      input.setText(this.sheet.getItem().getName(), TextView.BufferType.EDITABLE);
      Context context = this.sheet.getContext();
      // Without a context no prompt is shown, but the sheet is still dismissed below.
      if (context != null) {
         (new AlertDialog.Builder(context)).setView(input).setPositiveButton(R.string.accept, new SaveMetadataListener(context, this, input)).setNegativeButton(R.string.cancel, NoOpListener.instance).show();
      }

      Dialog dialog = this.sheet.getDialog();
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}

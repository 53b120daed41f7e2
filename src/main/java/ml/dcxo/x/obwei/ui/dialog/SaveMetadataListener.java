/*
 * Accept handler for the rename prompt: it reads the input's current text at click time and
 * renames the owning sheet's playlist through PlaylistHelper.renamePlaylist.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

final class SaveMetadataListener implements DialogInterface.OnClickListener {
   final Context context;
   final EditMetadataListener owner;
   final EditText textInput;

   SaveMetadataListener(Context context, EditMetadataListener owner, EditText textInput) {
      this.context = context;
      this.owner = owner;
      this.textInput = textInput;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The text is not trimmed or checked here, so an empty entry is passed on unchanged.
      PlaylistHelper.renamePlaylist(this.context, this.owner.sheet.getItem(), String.valueOf(this.textInput.getText()));
   }
}

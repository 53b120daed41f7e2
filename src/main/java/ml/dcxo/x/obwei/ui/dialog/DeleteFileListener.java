/*
 * Confirm handler of the remove-from-disk dialog: it passes the context and the owning sheet's
 * playlist to PlaylistHelper.deletePlaylist. The item is read at click time, not when the listener
 * is built.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;

final class DeleteFileListener implements DialogInterface.OnClickListener {
   final Context context;
   final RemoveFromDiskListener owner;

   DeleteFileListener(Context context, RemoveFromDiskListener owner) {
      this.context = context;
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      PlaylistHelper.deletePlaylist(this.context, this.owner.sheet.getItem());
   }
}

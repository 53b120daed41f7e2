/*
 * Handles the yes button of the blacklist confirmation. It removes one entry by index from a copy
 * of the blacklist, stores the rest as a set, notifies observers of external audio, runs the
 * optional callback and closes the dialog.
 */
package app.player.ui.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.MediaStore;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ml.dcxo.x.obwei.cleanup.SettingsStore;

final class RemoveFromBlacklistListener implements DialogInterface.OnClickListener {
   final Context context;
   final Function0<Unit> onRemoved;
   final int position;
   final String[] blacklistCopy;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Work on a mutable copy so the entry can be dropped by index
      ArrayList list = new ArrayList(kotlin.collections.ArraysKt.toList(this.blacklistCopy));
      // remove(int) drops by index: ["a","b","c"] with position 1 leaves ["a","c"]. A position
      // outside the array throws.
      list.remove(this.position);
      // Turning the list into a set merges duplicate entries before they are stored.
      SettingsStore.companion.getInstanceFor(this.context).setBlacklist(kotlin.collections.CollectionsKt.toSet(list));
      ContentResolver resolver = this.context.getContentResolver();
      if (resolver != null) {
         // Observers of the external audio URI are told that its content changed.
         resolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
      }

      Function0<Unit> callback = this.onRemoved;
      if (callback != null) {
         callback.invoke();
      }

      dialog.cancel();
   }

   RemoveFromBlacklistListener(String[] blacklistCopy, int position, Context context, Function0<Unit> onRemoved) {
      this.blacklistCopy = blacklistCopy;
      this.position = position;
      this.context = context;
      this.onRemoved = onRemoved;
   }
}

/*
 * Click handler for the playlist sheet's add-to-queue option. It passes the playlist's tracks, a
 * new empty list and the sheet's position to the playback control, shows a toast worded by track
 * count, then closes the sheet.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.startup.R;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

final class AddToQueueListener implements View.OnClickListener {
   final SongMenuSheet sheet;
   final View view;

   AddToQueueListener(SongMenuSheet sheet, View view) {
      this.sheet = sheet;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      PlaybackControl control = this.sheet.getUiInteractions();
      // With no playback control set, nothing is queued, but the toast still appears and the sheet
      // still closes.
      if (control != null) {
         control.addToQueue(this.sheet.getItem().getTrackList(), new ArrayList<Song>(), this.sheet.getPosition());
      }

      View root = this.view;
      Context context = root.getContext();
      // The plural form follows the number of tracks; shown for a short time.
      Toast toast = Toast.makeText(context, this.sheet.getResources().getQuantityString(R.plurals.addedToQueue, this.sheet.getItem().getTrackList().size()), Toast.LENGTH_SHORT);
      toast.show();
      Dialog dialog = this.sheet.getDialog();
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}

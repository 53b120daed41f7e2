package ml.dcxo.x.obwei.menu;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.music.service.PlaybackControl;
import app.startup.R;
import ml.dcxo.x.obwei.model.Song;

/**
 * "Add to queue": appends the item's songs to the play queue, says so in a toast and closes the sheet.
 */
final class AddToQueueClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;
    /**
     * The toast's context and resources come from this view, not from the sheet's activity.
     */
    final View view;

    AddToQueueClickListener(BaseSongSheet<?> sheet, View view) {
        this.sheet = sheet;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        PlaybackControl control = sheet.getMusicService();
        // With no service, nothing is queued, but the toast and the close below still run.
        if (control != null) {
            control.addToQueue(SheetItems.songs(sheet), new ArrayList<Song>(), sheet.getPosition());
        }
        // The plural form follows the number of songs, as the playlist sheet's toast.
        Toast.makeText(view.getContext(), view.getResources().getQuantityString(R.plurals.addedToQueue, SheetItems.songs(sheet).size()), Toast.LENGTH_SHORT).show();
        // The sheet closes after the toast is made, so the view still has its context.
        SheetItems.close(sheet);
    }
}

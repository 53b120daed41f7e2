package ml.dcxo.x.obwei.menu;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.player.ui.dialog.RemoveFromDiskDialogFragment;

/**
 * "Remove from disk": asks, then deletes the item's songs, rows and files; the list drops the row.
 */
final class RemoveFromDiskClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;

    RemoveFromDiskClickListener(BaseSongSheet<?> sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View clicked) {
        FragmentManager manager = sheet.getFragmentManager();
        // Without a fragment manager nothing is asked or deleted, but the sheet is closed either
        // way.
        if (manager != null) {
            // notifyRemove and the row's position let the dialog drop the removed row.
            RemoveFromDiskDialogFragment.companion.newInstance(SheetItems.songs(sheet), sheet.getNotifyRemove(), sheet.getPosition())
                    .show(manager, "X_REMOVE_FROM_DISK_DIALOG_X");
        }
        SheetItems.close(sheet);
    }
}

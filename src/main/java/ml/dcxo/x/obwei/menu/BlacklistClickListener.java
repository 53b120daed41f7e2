package ml.dcxo.x.obwei.menu;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.player.ui.dialog.BlacklistDialogFragment;

/**
 * "Add to blacklist": asks whether to blacklist the item's files, or (for one file) its whole folder.
 */
final class BlacklistClickListener implements View.OnClickListener {
    final BaseSongSheet<?> sheet;

    BlacklistClickListener(BaseSongSheet<?> sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View clicked) {
        FragmentManager manager = sheet.getFragmentManager();
        // Without a fragment manager nothing is asked, but the sheet is closed either way.
        if (manager != null) {
            // notifyRemove and the row's position let the dialog drop the row. The tag names the
            // dialog in the manager.
            BlacklistDialogFragment.companion.newInstance(SheetItems.paths(sheet), sheet.getNotifyRemove(), sheet.getPosition())
                    .show(manager, "X_BLACKLIST_DIALOG_X");
        }
        SheetItems.close(sheet);
    }
}

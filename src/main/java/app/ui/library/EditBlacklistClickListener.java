/*
 * Click listener that opens the edit-blacklist dialog only when the stored blacklist has entries.
 * It gives the dialog a callback that refreshes the button state on the owning fragment.
 */
package app.ui.library;

import android.view.View;


import ml.dcxo.x.obwei.cleanup.SettingsStore;
import app.player.ui.dialog.EditBlacklistDialog;

final class EditBlacklistClickListener implements View.OnClickListener {
    final NavHomeFragment owner;

    @Override
    public final void onClick(View v) {
        // An empty blacklist makes the click do nothing.
        if (!SettingsStore.companion.getInstanceFor(owner.getContext()).getBlacklist().isEmpty()) {
            androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
            if (fragmentManager != null) {
                // A new reference is created per click, bound to the same owner.
                EditBlacklistDialog.Companion.newInstance((kotlin.jvm.functions.Function0) new BlacklistButtonRef(owner))
                        .show(fragmentManager, "Edit Blacklist");
            }
        }
    }

    EditBlacklistClickListener(NavHomeFragment owner) {
        this.owner = owner;
    }
}

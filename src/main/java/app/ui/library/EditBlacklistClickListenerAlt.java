package app.ui.library;

import android.view.View;

import java.util.Collection;

import ml.dcxo.x.obwei.cleanup.SettingsStore;
import app.player.ui.dialog.EditBlacklistDialog;

/**
 * Opens the blacklist editor with a callback that refreshes the button once editing ends.
 */
final class EditBlacklistClickListenerAlt implements View.OnClickListener {
    final NavHomeFragment owner;

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while the blacklist is empty.
        if (!((Collection) SettingsStore.companion.getInstanceFor(owner.getContext()).getBlacklist()).isEmpty()) {
            androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
            if (fragmentManager != null) {
                EditBlacklistDialog.Companion.newInstance((kotlin.jvm.functions.Function0) new BlacklistButtonRefAlt(owner))
                        .show(fragmentManager, "Edit Blacklist");
            }
        }
    }

    EditBlacklistClickListenerAlt(NavHomeFragment owner) {
        this.owner = owner;
    }
}

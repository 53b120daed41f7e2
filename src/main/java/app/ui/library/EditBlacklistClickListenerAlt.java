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
        if (!((Collection) SettingsStore.Companion.getInstance(owner.k()).getBlacklist()).isEmpty()) {
            androidx.fragment.app.o fragmentManager = owner.p();
            if (fragmentManager != null) {
                EditBlacklistDialog.Companion.newInstance((d.e.a.a_2) new BlacklistButtonRefAlt(owner))
                        .a(fragmentManager, "Edit Blacklist");
            }
        }
    }

    EditBlacklistClickListenerAlt(NavHomeFragment owner) {
        this.owner = owner;
    }
}

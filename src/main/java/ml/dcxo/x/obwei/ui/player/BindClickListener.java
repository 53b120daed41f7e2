/*
 * Click handler that asks the fragment's hosting UniqueActivity to call bindService with false,
 * and does nothing when the fragment returns no activity.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import app.player.ui.UniqueActivity;

final class BindClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    BindClickListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        UniqueActivity uniqueActivity = this.fragment.getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.bindService(false);
        }
    }
}

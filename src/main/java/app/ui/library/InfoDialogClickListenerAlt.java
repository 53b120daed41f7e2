package app.ui.library;

import android.content.Context;
import android.view.View;

import app.player.ui.dialog.CreatePlaylistDialog;

/**
 * Shows the create-playlist dialog on click.
 */
final class InfoDialogClickListenerAlt implements View.OnClickListener {
    final NavHomeFragment owner;
    final View view;

    @Override
    public final void onClick(View v) {
        androidx.fragment.app.j activity = owner.e();
        Context context;
        // The activity context is used when available, otherwise the captured view's context.
        if (activity != null) {
            context = (Context) activity;
        } else {
            context = view.getContext();
        }
        CreatePlaylistDialog.createPlaylistDialog(context, null, 2, null).show();
    }

    InfoDialogClickListenerAlt(NavHomeFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}

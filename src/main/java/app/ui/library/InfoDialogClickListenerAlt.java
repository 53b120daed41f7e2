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
        androidx.fragment.app.FragmentActivity activity = owner.getActivity();
        Context context;
        // The activity context is used when available, otherwise the captured view's context.
        if (activity != null) {
            context = (Context) activity;
        } else {
            context = view.getContext();
        }
        CreatePlaylistDialog.createPlaylistDialog(context, null).show();
    }

    InfoDialogClickListenerAlt(NavHomeFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}

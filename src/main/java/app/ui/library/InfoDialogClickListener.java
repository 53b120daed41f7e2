/*
 * Click listener that shows the create-playlist dialog.
 */
package app.ui.library;

import android.content.Context;
import android.view.View;

import app.player.ui.dialog.CreatePlaylistDialog;

final class InfoDialogClickListener implements View.OnClickListener {
    final NavHomeFragment owner;
    final View view;

    @Override
    public final void onClick(View v) {
        androidx.fragment.app.FragmentActivity activity = owner.getActivity();
        Context context;
        // When the fragment is detached, getActivity returns null. The context of the view
        // captured at construction is then used instead, so the dialog can still be built.
        if (activity != null) {
            context = activity;
        } else {
            context = view.getContext();
        }
        CreatePlaylistDialog.createPlaylistDialog(context, null).show();
    }

    InfoDialogClickListener(NavHomeFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}

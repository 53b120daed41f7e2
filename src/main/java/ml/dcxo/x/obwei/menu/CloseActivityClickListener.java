/*
 * Click listener that closes the host activity of a SongListFragment when it is a UniqueActivity;
 * with any other activity, or none, the click does nothing.
 */
package ml.dcxo.x.obwei.menu;

import android.view.View;

import app.player.ui.UniqueActivity;

final class CloseActivityClickListener implements View.OnClickListener {
    final SongListFragment fragment;

    @Override
    public final void onClick(View view) {
        androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
        if (!(activity instanceof UniqueActivity)) {
            activity = null;
        }
        UniqueActivity uniqueActivity = (UniqueActivity) activity;
        if (uniqueActivity != null) {
            uniqueActivity.close();
        }
    }

    CloseActivityClickListener(SongListFragment songListFragment) {
        this.fragment = songListFragment;
    }
}

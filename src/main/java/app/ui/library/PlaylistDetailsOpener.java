/*
 * Opens the details of a playlist item. It builds a LiveData that follows the playlist at the
 * given position in the view model's playlist list, then swaps a playlist-tracks fragment showing
 * it into the details container with slide animations. The passed playlist object is not read;
 * only the position selects the entry.
 */
package app.ui.library;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.LiveData;

import app.startup.R;
import ml.dcxo.x.obwei.model.MusicViewModel;
import ml.dcxo.x.obwei.model.Playlist;
import app.player.ui.UniqueActivity;
import ml.dcxo.x.obwei.ui.player.PlaylistTracksFragment;

final class PlaylistDetailsOpener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final NavHomeFragment owner;

    @Override
    public Object invoke(Object playlist, Object position) {
        invoke((Playlist) playlist, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Playlist playlist, int position) {
        androidx.fragment.app.FragmentActivity activity = owner.getActivity();
        UniqueActivity uniqueActivity = activity instanceof UniqueActivity ? (UniqueActivity) activity : null;
        if (uniqueActivity != null) {
            MusicViewModel viewModel = uniqueActivity.getMusicViewModel();
            if (viewModel != null) {
                LiveData playlists = viewModel.getPlaylists(false);
                if (playlists != null) {
                    // Selection is by index, so if the list changes order the details show
                    // whatever playlist then sits at that position.
                    LiveData selected = Transformations.switchMap(playlists, new PlaylistSelector(position));
                    UniqueActivity ownerActivity = owner.getUniqueActivity();
                    PlaylistTracksFragment details = PlaylistTracksFragment.Companion.newInstance(selected,
                            ownerActivity != null ? ownerActivity.navMargin() : null);
                    androidx.fragment.app.FragmentManager fragmentManager = owner.getFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (transaction != null) {
                            // Slide up is used for enter and pop-enter, and slide down for exit
                            // and pop-exit.
                            transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
                            transaction.replace(R.id.detailsHost, details, "X_FRAGMENT_DETAILS_X");
                            transaction.commit();
                        }
                    }
                    return;
                }
            }
        }
        // Reached only when the activity is not a UniqueActivity or no view model or playlists
        // LiveData exists. A missing fragment manager or transaction returns without this.
        throw new IllegalAccessError();
    }

    PlaylistDetailsOpener(NavHomeFragment owner) {
        super(2);
        this.owner = owner;
    }
}

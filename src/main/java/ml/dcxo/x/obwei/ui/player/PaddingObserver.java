/*
 * Observer that sets the bottom padding of the fragment's detailsRv list when a Boolean LiveData
 * changes. True gives 35dp and false gives 0; the other three sides keep their current padding.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.DimenUtil;

final class PaddingObserver implements Observer<Boolean> {
    final PlaylistTracksFragment fragment;

    PaddingObserver(PlaylistTracksFragment playlistTracksFragment) {
        this.fragment = playlistTracksFragment;
    }

    @Override
    public final void onChanged(Boolean padded) {
        // With no fragment view, for example after teardown, the update is dropped without error.
        View view = this.fragment.getView();
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.detailsRv);
            if (recyclerView != null) {
                Intrinsics.checkExpressionValueIsNotNull((Object) padded, "it");
                // For example, at 2x density true gives 70px of bottom padding. A null value has
                // already failed the check above.
                int bottomPadding = padded.booleanValue() ? DimenUtil.dpToPx(35) : 0;
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottomPadding);
            }
        }
    }
}

/*
 * Observer that sets the bottom padding of the fragment's details list from a boolean, keeping the
 * other three sides unchanged. It does nothing while the fragment has no view.
 */
package ml.dcxo.x.obwei.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.R;
import ml.dcxo.x.obwei.cleanup.DimenUtil;

final class PaddingObserver implements androidx.lifecycle.Observer<Boolean> {
    final SongListFragment fragment;

    PaddingObserver(SongListFragment songListFragment) {
        this.fragment = songListFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        View view = this.fragment.getView();
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.detailsRv);
            if (recyclerView != null) {
                // A null value fails this check with an exception.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) bool, "it");
                // True gives dpToPx(35) of bottom padding, false gives 0; left, top and right keep
                // their current values.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bool.booleanValue() ? DimenUtil.dpToPx(35) : 0);
            }
        }
    }
}

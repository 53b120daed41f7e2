/*
 * One-argument function that tells the adapter of the fragment's details list that the item at the
 * given position was removed. It does nothing if the fragment has no view, the list is absent or
 * no adapter is set.
 */
package ml.dcxo.x.obwei.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.R;

final class NotifyRemovedLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final SongListFragment fragment;

    @Override
    public Object invoke(Object position) {
        // The position must be a Number; it is narrowed to int before use.
        notifyItemRemoved(((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void notifyItemRemoved(int position) {
        View view = this.fragment.getView();
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.detailsRv);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // Only the removal is signalled; the adapter's data must already exclude the
                    // item, or the list and data disagree.
                    adapter.notifyItemRemoved(position);
                }
            }
        }
    }

    NotifyRemovedLambda(SongListFragment songListFragment) {
        super(1);
        this.fragment = songListFragment;
    }
}

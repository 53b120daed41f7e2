package ml.dcxo.x.obwei.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.R;

/**
 * Tells the list adapter that the item at the given position was removed.
 */
final class NotifyRemovedLambda extends d.e.b.k implements d.e.a.l {
    final SongListFragment fragment;

    @Override
    public Object a(Object obj) {
        notifyItemRemoved(((Number) obj).intValue());
        return d.s.a;
    }

    public final void notifyItemRemoved(int i) {
        View view = this.fragment.C();
        // Does nothing when the view, the list or its adapter no longer exists.
        if (view != null) {
            RecyclerView recyclerView = view.findViewById(R.id.detailsRv);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.e(i);
                }
            }
        }
    }

    NotifyRemovedLambda(SongListFragment songListFragment) {
        super(1);
        this.fragment = songListFragment;
    }
}

/*
 * One-argument callback that PlaylistTracksFragment passes to the song options sheet. When called
 * with a row index, it finds the fragment's detailsRv adapter and reports that row as removed. If
 * any lookup comes back empty, for example no view after teardown, the call has no effect.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.model.Song;

/**
 * One-argument callback that refreshes one adapter row through notifyItemRemoved(index); song and
 * position are stored but not read.
 */
final class QueueScrollAction extends Lambda implements Function1 {
    final PlaylistTracksFragment fragment;
    final Song song;
    final int position;

    QueueScrollAction(PlaylistTracksFragment playlistTracksFragment, Song song, int position) {
        super(1);
        this.fragment = playlistTracksFragment;
        this.song = song;
        this.position = position;
    }

    @Override
    public Object invoke(Object index) {
        // The index arrives boxed; any Number is truncated to int.
        scrollTo(((Number) index).intValue());
        return Unit.INSTANCE;
    }

    public final void scrollTo(int index) {
        View view = this.fragment.getView();
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.detailsRv);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // The adapter's data must already be without that row. For example, index 3
                    // tells the list that the rows from 4 on move up by one.
                    adapter.notifyItemRemoved(index);
                }
            }
        }
    }
}

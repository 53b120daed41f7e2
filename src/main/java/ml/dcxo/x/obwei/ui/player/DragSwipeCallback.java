package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapters.QueueAdapter;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import app.music.service.PlaybackControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets queue rows be dragged to reorder and swiped to remove.
 */
public final class DragSwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Property descriptor for the drag state; the delegate calls need it as the property argument.
     */
    static final d.h.i[] delegatedProperties = new d.h.i[]{(d.h.i) d.e.b.u.a(new d.e.b.m(d.e.b.u.a(DragSwipeCallback.class), "isDragging", "isDragging()I"))};
    final PlayerFragment fragment;
    private final d.f.c_2 draggingDelegate;

    DragSwipeCallback(PlayerFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
        d.f.a_2 delegates = d.f.a_2.a;
        Integer initial = 0;
        // Drag state starts at 0, so the first drag start is seen as a change from 0.
        this.draggingDelegate = (d.f.c_2) new QueueListObserver(initial, initial, this);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int i) {
        super.a(viewHolder, i);
        setDragging(i);
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Adapter positions of the moved row and of the row it lands on.
        int fromPosition = viewHolder.h();
        int toPosition = target.h();
        View view = this.fragment.C();
        ArrayList list = null;
        RecyclerView queueRv;
        RecyclerView.Adapter adapter;
        if (view != null && (queueRv = (RecyclerView) view.findViewById(ViewIds.queueRv)) != null) {
            adapter = queueRv.getAdapter();
        } else {
            adapter = null;
        }
        if (!(adapter instanceof QueueAdapter)) {
            adapter = null;
        }
        DiffListAdapter queueAdapter = (QueueAdapter) adapter;
        // Swaps in the adapter's own list; with no queue adapter the list argument is null and
        // swap throws.
        Collections.swap((List) (queueAdapter != null ? queueAdapter.getItems() : list), fromPosition, toPosition);
        View view2 = this.fragment.C();
        if (view2 != null) {
            RecyclerView queueRv2 = (RecyclerView) view2.findViewById(ViewIds.queueRv);
            if (queueRv2 != null) {
                RecyclerView.Adapter adapter2 = queueRv2.getAdapter();
                if (adapter2 != null) {
                    // Tells the adapter the row moved so it animates without a full refresh.
                    adapter2.a(fromPosition, toPosition);
                }
            }
        }
        // Returns true only while the drag state is 0; the service gets the new order later, when
        // the drag ends.
        return isDragging() == 0;
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int i) {
        PlaybackControl playbackControl = this.fragment.getPlaybackControl();
        if (playbackControl != null) {
            playbackControl.removeFromQueue(viewHolder.h());
        }
    }

    public final void setDragging(int i) {
        this.draggingDelegate.a(this, delegatedProperties[0], Integer.valueOf(i));
    }

    public final int isDragging() {
        return ((Number) this.draggingDelegate.a(this, delegatedProperties[0])).intValue();
    }
}

/*
 * Handles drag-to-reorder and swipe-to-remove on the player's queue list. ItemTouchHelper reports
 * each action state change to onSelectedChanged, which writes it through an observable delegate
 * (QueueListObserver). onMove swaps items only in the queue adapter's own list. The observer then
 * sends the whole reordered list to the playback service once a drag returns to idle. A swipe
 * instead asks the service to remove the item at its adapter position.
 */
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

public final class DragSwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Single property descriptor handed to the delegate on every get and set; index 0 describes
     * the isDragging property.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DragSwipeCallback.class), "isDragging", "isDragging()I"))};
    final PlayerFragment fragment;
    /**
     * Holds the last ItemTouchHelper action state, starting at ACTION_STATE_IDLE; every write runs
     * QueueListObserver.afterChange.
     */
    private final kotlin.properties.ReadWriteProperty draggingDelegate;

    DragSwipeCallback(PlayerFragment fragment, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
        Integer initial = ItemTouchHelper.ACTION_STATE_IDLE;
        this.draggingDelegate = (kotlin.properties.ReadWriteProperty) new QueueListObserver(initial, initial, this);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Recording every state here is what lets the drag-to-idle change push the reordered queue
        // to the service.
        setDragging(actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        View view = this.fragment.getView();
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
        // Only the adapter's in-memory list is reordered; the service gets the new order in one
        // step when the drag ends, not on each swap.
        Collections.swap((List) (queueAdapter != null ? queueAdapter.getItems() : list), fromPosition, toPosition);
        View root = this.fragment.getView();
        if (root != null) {
            RecyclerView queueList = (RecyclerView) root.findViewById(ViewIds.queueRv);
            if (queueList != null) {
                RecyclerView.Adapter listAdapter = queueList.getAdapter();
                if (listAdapter != null) {
                    // Tells the RecyclerView to animate the move without rebinding the list, so
                    // the rows follow the finger.
                    listAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            }
        }
        // True only when the recorded action state equals 0, which is ACTION_STATE_IDLE.
        return isDragging() == 0;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        PlaybackControl playbackControl = this.fragment.getMusicService();
        if (playbackControl != null) {
            // Removal is done by position in the service; this callback does not edit the adapter
            // list itself.
            playbackControl.removeFromQueue(viewHolder.getAdapterPosition());
        }
    }

    public final void setDragging(int actionState) {
        this.draggingDelegate.setValue(this, delegatedProperties[0], Integer.valueOf(actionState));
    }

    public final int isDragging() {
        return ((Number) this.draggingDelegate.getValue(this, delegatedProperties[0])).intValue();
    }
}

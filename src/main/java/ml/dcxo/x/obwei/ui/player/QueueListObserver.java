/*
 * Observable store behind DragSwipeCallback's action state; each write runs afterChange, which
 * looks for a change from ACTION_STATE_DRAG to ACTION_STATE_IDLE. At that point it reads the queue
 * adapter's items, already reordered by DragSwipeCallback.onMove, and passes them to the playback
 * service's setQueue. The service therefore gets one update per finished drag.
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

public final class QueueListObserver extends kotlin.properties.ObservableProperty {
    final Object initialValue;
    final DragSwipeCallback callback;

    public QueueListObserver(Object initialValue, Object startValue, DragSwipeCallback dragSwipeCallback) {
        // The superclass keeps the current value; DragSwipeCallback passes ACTION_STATE_IDLE for
        // both arguments.
        super(startValue);
        this.initialValue = initialValue;
        this.callback = dragSwipeCallback;
    }

    @Override
    protected void afterChange(kotlin.reflect.KProperty property, Object oldValue, Object newValue) {
        // Both values are boxed Integers set by DragSwipeCallback.setDragging.
        int intValue = ((Number) newValue).intValue();
        // A drag just ended (drag state -> idle): hand the reordered list to the service
        if (((Number) oldValue).intValue() == ItemTouchHelper.ACTION_STATE_DRAG && intValue == ItemTouchHelper.ACTION_STATE_IDLE) {
            PlaybackControl playbackControl = this.callback.fragment.getMusicService();
            if (playbackControl != null) {
                View view = this.callback.fragment.getView();
                RecyclerView recyclerView;
                RecyclerView.Adapter adapter = (view == null || (recyclerView = (RecyclerView) view.findViewById(ViewIds.queueRv)) == null) ? null : recyclerView.getAdapter();
                if (!(adapter instanceof QueueAdapter)) {
                    adapter = null;
                }
                DiffListAdapter queueAdapter = (QueueAdapter) adapter;
                ArrayList list;
                if (queueAdapter == null || (list = queueAdapter.getItems()) == null) {
                    // With no queue adapter or no item list, an empty list is passed to setQueue
                    // in its place.
                    list = new ArrayList<>();
                }
                playbackControl.setQueue(list);
            }
        }
    }
}

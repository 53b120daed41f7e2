package ml.dcxo.x.obwei.adapters

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.adapter.inflateRow
import ml.dcxo.x.obwei.adapter.listen
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Song

/**
 * The player's queue: number, title and artist of each song, and a handle that starts a drag
 * through [startDrag].
 */
class QueueAdapter(private val startDrag: (QueueVH) -> Unit) : DiffListAdapter<Song, QueueAdapter.QueueVH>() {
    /** The queue may hold a song twice, so a row is the same row only for the very same object. */
    override fun areItemsTheSame(oldItem: Song, newItem: Song) = oldItem === newItem

    override fun areContentsTheSame(oldItem: Song, newItem: Song) = oldItem == newItem

    /**
     * Each holder gets the same startDrag, so the drag is always started by whoever built the
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QueueVH(parent.inflateRow(R.layout.item_queue), startDrag)

    class QueueVH(view: View, private val startDrag: (QueueVH) -> Unit) : ItemHolder<Song>(view) {
        // The handle's touch listener never calls performClick, which this lint check would flag.
        @SuppressLint("ClickableViewAccessibility")
        override fun bind(item: Song, position: Int, clickListener: ((Song, Int) -> Unit)?, longClickListener: ((Song, Int) -> Unit)?) {
            // 1-based and set only at bind, so a row moved without a rebind keeps its old number.
            itemView.findViewById<TextView>(ViewIds.positionInQueue).text = (position + 1).toString()
            itemView.findViewById<TextView>(ViewIds.queueSongTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.artistName).text = item.artistName
            // The drag starts on finger down, without a long press; returning false leaves the
            // event to the view's other handlers.
            itemView.findViewById<View>(R.id.dragHandle).setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) startDrag(this)
                false
            }
            listen(item, clickListener, longClickListener)
        }
    }
}

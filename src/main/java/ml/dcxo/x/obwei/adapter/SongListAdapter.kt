package ml.dcxo.x.obwei.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Song

/** The track rows of a detail screen or a playlist: title, then artist and album. */
class SongListAdapter : DiffListAdapter<Song, SongListAdapter.TrackHolder>() {
    init {
        // Registered at construction so the data list is trimmed for every removal notified on
        // this adapter.
        dropRowsOnRemove()
    }

    override fun areItemsTheSame(oldItem: Song, newItem: Song) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Song, newItem: Song) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TrackHolder(parent.inflateRow(R.layout.item_track))

    class TrackHolder(view: View) : ItemHolder<Song>(view) {
        override fun bind(item: Song, position: Int, clickListener: ((Song, Int) -> Unit)?, longClickListener: ((Song, Int) -> Unit)?) {
            itemView.findViewById<TextView>(ViewIds.itemSongTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.artistName).text = "${item.artistName} · ${item.albumTitle}"
            listen(item, clickListener, longClickListener)
        }
    }
}

/**
 * The sheets report a removed song with a bare notifyItemRemoved (NotifyRemovedLambda,
 * QueueScrollAction); this drops that row from the adapter's list too, so the list and the rows agree
 * until the library reloads.
 */
internal fun DiffListAdapter<Song, *>.dropRowsOnRemove() {
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // Runs after each range removal. Removing at positionStart itemCount times drops the whole
        // range: start 2, count 3 removes the old items 2, 3 and 4. The index check stops it from
        // removing past the list's end.
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // setItems dispatches its own removals and then replaces the whole list, so trimming
            // here is harmless there as well.
            repeat(itemCount) { if (positionStart in data.indices) data.removeAt(positionStart) }
        }
    })
}

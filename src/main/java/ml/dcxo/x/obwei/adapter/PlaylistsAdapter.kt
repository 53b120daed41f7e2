/*
 * Binds playlists into rows from item_playlist, with the name and a plural song count and no art.
 * Rows are matched by id and rebound when equals reports a change.
 */
package ml.dcxo.x.obwei.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Playlist

/** The home screen's playlists: name and song count. */
class PlaylistsAdapter : DiffListAdapter<Playlist, PlaylistsAdapter.PlaylistVH>() {
    override fun areItemsTheSame(oldItem: Playlist, newItem: Playlist) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Playlist, newItem: Playlist) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlaylistVH(parent.inflateRow(R.layout.item_playlist))

    class PlaylistVH(view: View) : ItemHolder<Playlist>(view) {
        override fun bind(item: Playlist, position: Int, clickListener: ((Playlist, Int) -> Unit)?, longClickListener: ((Playlist, Int) -> Unit)?) {
            itemView.findViewById<TextView>(ViewIds.playlistName).text = item.name
            // The view named songDuration receives the song count rather than a time. The count is
            // passed twice, to choose the plural form and to fill the number.
            itemView.findViewById<TextView>(ViewIds.songDuration).text =
                itemView.resources.getQuantityString(R.plurals.songCount, item.trackList.size, item.trackList.size)
            // Taps report the holder's current adapter position, not the position given to bind.
            listen(item, clickListener, longClickListener)
        }
    }
}

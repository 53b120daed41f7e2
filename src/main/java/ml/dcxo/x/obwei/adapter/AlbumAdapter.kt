/*
 * Binds albums into rows inflated from item_grid. Each bind fills the title, the artist and the
 * art, and wires taps through the Rows helpers. The diff callbacks match rows by album id and
 * redraw them when the data differs.
 */
package ml.dcxo.x.obwei.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Album

/** The albums grid: art, title and artist. */
class AlbumAdapter : DiffListAdapter<Album, AlbumAdapter.AlbumHolder>() {
    /**
     * Rows are matched by id, so an edited album with the same id is rebound in place instead of
     * being removed and inserted.
     */
    override fun areItemsTheSame(oldItem: Album, newItem: Album) = oldItem.id == newItem.id

    /**
     * A row is rebound only when equals reports a difference between the old and new album.
     */
    override fun areContentsTheSame(oldItem: Album, newItem: Album) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AlbumHolder(parent.inflateRow(R.layout.item_grid))

    class AlbumHolder(view: View) : ItemHolder<Album>(view) {
        override fun bind(item: Album, position: Int, clickListener: ((Album, Int) -> Unit)?, longClickListener: ((Album, Int) -> Unit)?) {
            itemView.findViewById<TextView>(ViewIds.albumTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.artistName).text = item.artistName
            // icon_album is both the placeholder and the error image. No colour callback is
            // passed, so the art's colours go unused here.
            itemView.findViewById<ImageView>(ViewIds.albumArt).loadArt(item.albumArtUri, R.drawable.icon_album)
            listen(item, clickListener, longClickListener)
        }
    }
}

/*
 * Binds artists into the same item_grid layout as albums. The albumTitle view gets the artist's
 * name, and the artistName view gets the song count. The artist's art comes from the album art of
 * the first track.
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
import ml.dcxo.x.obwei.model.Artist

/** The artists grid: name, song count and the art of the artist's first album. */
class ArtistsAdapter : DiffListAdapter<Artist, ArtistsAdapter.ArtistHolder>() {
    /**
     * Artists are matched by id, so a changed track list rebinds the existing row rather than
     * replacing it.
     */
    override fun areItemsTheSame(oldItem: Artist, newItem: Artist) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Artist, newItem: Artist) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArtistHolder(parent.inflateRow(R.layout.item_grid))

    class ArtistHolder(view: View) : ItemHolder<Artist>(view) {
        override fun bind(item: Artist, position: Int, clickListener: ((Artist, Int) -> Unit)?, longClickListener: ((Artist, Int) -> Unit)?) {
            val resources = itemView.resources
            itemView.findViewById<TextView>(ViewIds.albumTitle).text = item.name
            // The track count is passed twice to getQuantityString, once to choose the plural form
            // and once as the format argument. For example, 3 tracks picks the "other" form and
            // formats 3 into it.
            itemView.findViewById<TextView>(ViewIds.artistName).text =
                resources.getQuantityString(R.plurals.songCount, item.trackList.size, item.trackList.size)
            // An artist with no tracks gets an empty uri. icon_person is both the placeholder and
            // the error image, so that icon is what shows for it.
            itemView.findViewById<ImageView>(ViewIds.albumArt)
                .loadArt(item.trackList.firstOrNull()?.albumArtUri ?: "", R.drawable.icon_person)
            listen(item, clickListener, longClickListener)
        }
    }
}

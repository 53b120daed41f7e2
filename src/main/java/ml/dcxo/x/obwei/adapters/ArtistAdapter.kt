/*
 * Lists the songs on the artist screen in item_song rows. The artist is the same on every row, so
 * the second line shows the album title instead. Rows are matched by song id.
 */
package ml.dcxo.x.obwei.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.adapter.dropRowsOnRemove
import ml.dcxo.x.obwei.adapter.inflateRow
import ml.dcxo.x.obwei.adapter.listen
import ml.dcxo.x.obwei.adapter.loadArt
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Song

/** The songs of the artist screen: the album art, the title and the album of each song. */
class ArtistAdapter : DiffListAdapter<Song, ArtistAdapter.ArtistSongHolder>() {
    init {
        // Keeps the adapter's data list in step when the sheets remove a row with a bare
        // notifyItemRemoved.
        dropRowsOnRemove()
    }

    override fun areItemsTheSame(oldItem: Song, newItem: Song) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Song, newItem: Song) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArtistSongHolder(parent.inflateRow(R.layout.item_song))

    class ArtistSongHolder(view: View) : ItemHolder<Song>(view) {
        override fun bind(item: Song, position: Int, clickListener: ((Song, Int) -> Unit)?, longClickListener: ((Song, Int) -> Unit)?) {
            itemView.findViewById<TextView>(ViewIds.itemSongTitle).text = item.title
            // The artistName view holds the album title here.
            itemView.findViewById<TextView>(ViewIds.artistName).text = item.albumTitle
            // icon_album shows while the art loads, or when it fails. Colours are not needed on
            // this screen, so no callback is given.
            itemView.findViewById<ImageView>(ViewIds.thumbnailAlbumArt).loadArt(item.albumArtUri, R.drawable.icon_album)
            listen(item, clickListener, longClickListener)
        }
    }
}

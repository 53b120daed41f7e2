/*
 * Binds songs into item_song rows with the title, the artist and a thumbnail. Each holder keeps
 * the song it shows and the colours of its art. Code elsewhere, such as the swipe reveal, can read
 * these from the holder. The colours arrive later, when the picture has loaded.
 */
package ml.dcxo.x.obwei.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.startup.AlbumResult
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.Song

/** The songs list: title, artist and the album art of each song. */
class SongsAdapter : DiffListAdapter<Song, SongsAdapter.SongViewHolder>() {
    override fun areItemsTheSame(oldItem: Song, newItem: Song) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Song, newItem: Song) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SongViewHolder(parent.inflateRow(R.layout.item_song))

    class SongViewHolder(view: View) : ItemHolder<Song>(view) {
        // Set on every bind. Reading it before the first bind throws.
        lateinit var song: Song

        /** The colours of the row's art, for the swipe reveal. */
        var colors: AlbumResult = AlbumResult.default

        override fun bind(item: Song, position: Int, clickListener: ((Song, Int) -> Unit)?, longClickListener: ((Song, Int) -> Unit)?) {
            song = item
            // Resetting to the default first stops a recycled holder from keeping the previous
            // song's colours while the new art loads.
            colors = AlbumResult.default
            itemView.findViewById<TextView>(ViewIds.itemSongTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.artistName).text = item.artistName
            // The callback runs after the load, on the target's main-thread coroutine, and
            // overwrites colors with this picture's colours.
            itemView.findViewById<ImageView>(ViewIds.thumbnailAlbumArt).loadArt(item.albumArtUri, R.drawable.icon_songs) { colors = it }
            listen(item, clickListener, longClickListener)
        }
    }
}

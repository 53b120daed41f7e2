package ml.dcxo.x.obwei.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.startup.AlbumResult
import ml.dcxo.x.obwei.cleanup.ImageLoader
import ml.dcxo.x.obwei.cleanup.ImageTarget
import ml.dcxo.x.obwei.menu.ItemHolder
import ml.dcxo.x.obwei.model.MediaItem

/** The row layout for a list. */
fun ViewGroup.inflateRow(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** Taps and long presses on the row go to the list's listeners, with the row's current position. */
fun <Item : MediaItem> ItemHolder<Item>.listen(item: Item, click: ((Item, Int) -> Unit)?, longClick: ((Item, Int) -> Unit)?) {
    // adapterPosition is read at tap time, not bind time, so moves since binding are counted; it
    // is -1 while the row is being removed.
    itemView.setOnClickListener { click?.invoke(item, adapterPosition) }
    itemView.setOnLongClickListener {
        longClick?.invoke(item, adapterPosition)
        // The long press is consumed only when a listener exists; otherwise it is left unhandled.
        longClick != null
    }
}

/** Loads a row's art; the placeholder stays when there is none. [onColors] gets the art's colours. */
fun ImageView.loadArt(uri: String, placeholder: Int, onColors: (AlbumResult) -> Unit = {}) {
    // The placeholder doubles as the error image, so a missing or unreadable picture leaves the
    // icon in place.
    ImageLoader.with(this).asAlbumArtPair().load(uri).placeholder(placeholder).error(placeholder)
        .into(object : ImageTarget(this@loadArt) {
            override fun applyPalette(ambiColor: AlbumResult) = onColors(ambiColor)
        })
}

package ml.dcxo.x.obwei.menu

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.startup.ViewIds
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ml.dcxo.x.obwei.cleanup.px
import ml.dcxo.x.obwei.model.MediaItem
import ml.dcxo.x.obwei.model.Song

/**
 * The detail screen of one album or artist: its name and header art over the track list. The art
 * comes from [loadArtistImageUrl] and is coloured and stored through [AlbumArtLoadLambda].
 */
abstract class ArtworkFetcher<T : MediaItem> : SongListFragment(), ArtworkOwner {

    /** The shown item; the activity sets it right after construction. */
    var item: LiveData<T>? = null

    /**
     * A detail screen owns its own art, so it is its own fetcher.
     */
    override val fetcher: ArtworkFetcher<*>
        get() = this

    /**
     * The running art load. It is cancelled before a new one starts, so one screen runs only one
     * load at a time.
     */
    private var artJob: Job? = null
    /**
     * The name whose art was last asked for. Null makes the next shown item load its art.
     */
    private var artName: String? = null

    @DrawableRes
    abstract fun getPlaceholderResId(): Int

    abstract fun getItemName(item: T): String

    abstract fun getTracks(item: T): ArrayList<Song>

    /** Where the item's picture is: a URI, a file path or a URL; "" when there is none. */
    abstract suspend fun loadArtistImageUrl(item: T, context: Context): String

    /** Keeps the loaded picture of [item], loaded from [model]; nothing by default. */
    open fun saveArtwork(item: T, bitmap: Bitmap?, model: String) {}

    /** The subclass's own cache clear (AlbumArtFragment). */
    open fun clearCachedViews() {}

    /** The subclass's own cache clear (ArtistImageLoader). */
    open fun clearCache() {}

    /** [loadArtistImageUrl] for an item whose type was erased. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchUrl(item: MediaItem, context: Context): String = loadArtistImageUrl(item as T, context)

    /** [saveArtwork] for an item whose type was erased. */
    @Suppress("UNCHECKED_CAST")
    fun store(item: MediaItem, bitmap: Bitmap?, url: String) = saveArtwork(item as T, bitmap, url)

    override fun initViews(view: View) {
        super.initViews(view)
        // The art's accent colour tints this shape (AlbumArtTarget), so it must be a MaterialShapeDrawable.
        view.findViewById<View>(ViewIds.bgHolder).background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 24.px.toFloat())
                .setTopRightCorner(CornerFamily.ROUNDED, 24.px.toFloat())
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view shows no art yet, so its first item loads the art even when the name is
        // unchanged.
        artName = null
        // Updates stop when the view's lifecycle ends, and null items are ignored.
        item?.observe(viewLifecycleOwner, Observer { shown -> if (shown != null) show(view, shown) })
    }

    /** Shows the name and tracks; the picture is looked up again only when the name changes. */
    private fun show(view: View, shown: T) {
        val name = getItemName(shown)
        view.findViewById<TextView>(ViewIds.albumTitle).text = name
        showTracks(getTracks(shown))
        // For the same name, the title and tracks are refreshed and the art is kept.
        if (name == artName) return
        artName = name
        // The earlier load is cancelled so it cannot write stale art over the new item's.
        artJob?.cancel()
        // The load gets the view and the item it was started for.
        artJob = launch { AlbumArtLoadLambda(view, this@ArtworkFetcher, shown).load() }
    }
}

package ml.dcxo.x.obwei.ui.artist

import android.content.Context
import android.graphics.Bitmap
import app.startup.R
import ml.dcxo.x.obwei.adapters.ArtistAdapter
import ml.dcxo.x.obwei.cleanup.ArtistLookup
import ml.dcxo.x.obwei.menu.ArtworkFetcher
import ml.dcxo.x.obwei.menu.DiffListAdapter
import ml.dcxo.x.obwei.model.Artist
import ml.dcxo.x.obwei.model.Song
import java.io.File
import java.io.FileNotFoundException

class ArtistImageLoader : ArtworkFetcher<Artist>() {
    private var cache: HashMap<Any?, Any?>? = null
    private val placeholderResId = R.drawable.drawable_error_album_art_artist

    /**
     * Creates the adapter for the artist's tracks
     */
    override fun createAdapter(): DiffListAdapter<Song, *> {
        return ArtistAdapter()
    }

    override fun getPlaceholderResId(): Int {
        return placeholderResId
    }

    /**
     * Gets the item name from an item.
     */
    override fun getItemName(item: Artist): String {
        return item.name
    }

    /**
     * Returns the tracks associated with an item in a list
     */
    override fun getTracks(item: Artist): ArrayList<Song> {
        return item.trackList
    }

    /**
     * Asynchronously gets a URL to artist photo from a name
     */
    override suspend fun loadArtistImageUrl(artist: Artist, context: Context): String {
        // A non-null cached URL is returned at once, so no request result is awaited for it.
        val (cached, deferred) = ArtistLookup.lookup(context, artist.name)
        if (cached != null) return cached

        // A missing request or a null response yields an empty string, the same value used when no
        // image is found.
        val json = deferred?.await() ?: return ""

        // get the artist
        val artistPhoto = json.getAsJsonObject("artist")
            // get this artist in the 'image' array
            ?.getAsJsonArray("image")
            // take the image at index 3
            ?.get(3)?.asJsonObject
            // get the image element
            ?.get("#text")?.asString

        // return image, or an empty string if there is none
        return artistPhoto ?: ""
    }

    /**
     * Saves the artwork to an app-private file. Does nothing unless the model is an http URL.
     */
    @Throws(FileNotFoundException::class)
    override fun saveArtwork(item: Artist, bitmap: Bitmap?, model: String) {
        // Only http or https models are written, so local or resource models never produce a file.
        if (bitmap != null && model.startsWith("http", ignoreCase = true)) {
            val context = activity
            // The file name is the artist name, with each path separator as "_", plus ".jpg", so
            // two artists with the same name share one file; no file is written when the fragment
            // has no activity.
            context?.openFileOutput(item.name.replace(File.separatorChar, '_') + ".jpg", Context.MODE_PRIVATE)
                ?.use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared when the view goes, so entries never outlive the views that used
        // them.
        clearCache()
    }

    override fun clearCache() {
        cache?.clear()
    }
}

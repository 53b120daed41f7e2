/*
 * Looks up album art for the album title and artist name typed into the fragment's two text
 * fields, then loads the chosen image into its album art view. From the response's "album.image"
 * array it takes the "extralarge" entry's "#text", else the "large" one, else an empty string.
 * After starting the load, it sets the fragment's loading flag and recreates its adapter.
 */
package ml.dcxo.x.obwei.ui.album

import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.startup.ViewIds
import ml.dcxo.x.obwei.cleanup.ImageLoader
import ml.dcxo.x.obwei.cleanup.RequestSource

internal suspend fun AlbumMetadataFragment.loadAlbumArt() {
    // A missing view or field gives an empty name, which is still sent in the request.
    val name = view?.findViewById<TextInputLayout?>(ViewIds.albumTitle)?.editText?.text ?: ""
    val artistName = view?.findViewById<TextInputLayout?>(ViewIds.artistName)?.editText?.text ?: ""

    val data = RequestSource.instance.requestAlbum(name.toString(), artistName.toString()).await()

    var albumArtLocation: String? = null

    val album: JsonObject? = data.getAsJsonObject("album")
    val images: JsonArray? = album?.getAsJsonArray("image")

    if (images != null) {
        // look for extra large art first, then default to large art
        for (image in images) {
            // Sizes are lowercased before comparing, so "ExtraLarge" also matches; the first match
            // wins.
            if (image.asJsonObject.get("size").asString.lowercase() == "extralarge") {
                albumArtLocation = image.asJsonObject.get("#text")?.asString
                break
            }
        }

        if (albumArtLocation == null)
            for (image in images) {
                if (image.asJsonObject.get("size").asString.lowercase() == "large") {
                    albumArtLocation = image.asJsonObject.get("#text")?.asString
                    break
                }
            }
    }

    // fall back to an empty location
    if (albumArtLocation == null || albumArtLocation.isEmpty()) {
        // Null and empty both end up as "", so load always receives a non-null String.
        albumArtLocation = ""
    }

    // Without a view, nothing is loaded and neither the loading flag nor the adapter is touched.
    view?.run {
        val albumArt: ImageView? = findViewById(ViewIds.albumArt)
        ImageLoader.with(this).asAlbumArtPair().load(albumArtLocation)
            .into(UrlArtTarget(
                    this,
                    albumArt,
                    AlbumArtCoroutine(this@loadAlbumArt),
                    albumArtLocation)
            )
        AlbumMetadataFragment.setLoading(this@loadAlbumArt, true)
        AlbumMetadataFragment.recreateAdapter(this@loadAlbumArt)
    }
}

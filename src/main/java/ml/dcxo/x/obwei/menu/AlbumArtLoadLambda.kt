package ml.dcxo.x.obwei.menu

import android.view.View
import android.widget.ImageView
import app.startup.ViewIds
import ml.dcxo.x.obwei.cleanup.ImageLoader
import ml.dcxo.x.obwei.model.MediaItem

internal class AlbumArtLoadLambda(val view: View, val owner: ArtworkOwner, val item: MediaItem) {

    /**
     * Suspends while the URL is fetched; the image request starts only once it is known.
     */
    suspend fun load() {
        val url: String = owner.fetcher.fetchUrl(item, view.context)

        val request = ImageLoader.with(view.findViewById<ImageView>(ViewIds.albumArt))
            .asAlbumArtPair()
            .load(url)
        request.centerCrop()

        val placeholder = owner.fetcher.getPlaceholderResId()

        request.placeholder(placeholder)
        // Passes this loader and the resolved URL so the target can theme the view and store the
        // result against the same item.
        request.into(AlbumArtTarget(this, url, view.findViewById<ImageView>(ViewIds.albumArt)))

    }
}

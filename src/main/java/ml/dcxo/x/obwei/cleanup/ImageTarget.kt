/*
 * Receives AlbumArtPair loads from Glide. The bitmap is shown in the view through setResource.
 * Then a main-thread coroutine runs FetchSongs with this target and the pair. Subclasses override
 * applyPalette to receive the colours; create builds such a subclass from a lambda.
 */
package ml.dcxo.x.obwei.cleanup

import android.widget.ImageView
import app.startup.AlbumResult
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Shows a loaded picture in its view, then hands the picture's colours to [applyPalette]. */
abstract class ImageTarget(imageView: ImageView) : ImageViewTarget<AlbumArtPair>(imageView), CoroutineScope {
    /**
     * Coroutines launched here run on the main thread under a Job owned by this target alone.
     */
    override val coroutineContext = Dispatchers.Main + Job()

    override fun setResource(resource: AlbumArtPair?) {
        // A null resource sets a null bitmap, which empties the view.
        view.setImageBitmap(resource?.bitmap)
    }

    override fun onResourceReady(resource: AlbumArtPair, transition: Transition<in AlbumArtPair>?) {
        // The superclass call shows the bitmap first, so the picture appears before the coroutine
        // starts.
        super.onResourceReady(resource, transition)
        launch { FetchSongs(this@ImageTarget, resource)() }
    }

    /**
     * Does nothing by default, so a target without an override simply ignores the colours.
     */
    open fun applyPalette(ambiColor: AlbumResult) {}

    companion object {
        /** A target that passes the colours to [onColors]. */
        fun create(imageView: ImageView, onColors: (ImageTarget, AlbumResult) -> Unit): Target<AlbumArtPair> =
            object : ImageTarget(imageView) {
                // The lambda also receives the target itself, so one callback can serve several
                // targets.
                override fun applyPalette(ambiColor: AlbumResult) = onColors(this, ambiColor)
            }
    }
}

package ml.dcxo.x.obwei.cleanup

import android.graphics.Bitmap
import app.startup.AlbumResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** What the image loader hands its targets: a picture and the colours taken from it. */
data class AlbumArtPair(val colors: AlbumResult, val bitmap: Bitmap) {
    /**
     * Completed at once with colours already computed, so awaiting it never suspends.
     */
    fun fetchAsync(): Deferred<AlbumResult> = CompletableDeferred(colors)
}

package ml.dcxo.x.obwei.cleanup

import android.graphics.Bitmap
import app.startup.AlbumResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** What the image loader hands its targets: a picture and the colours taken from it. */
data class AlbumArtPair(val first: AlbumResult, val second: Bitmap) {
    /** The picture. */
    fun getBitmap(): Bitmap = second

    /** The picture, as the artwork stores take it. */
    fun artUri(): Bitmap = second

    fun fetchAsync(): Deferred<AlbumResult> = CompletableDeferred(first)
}

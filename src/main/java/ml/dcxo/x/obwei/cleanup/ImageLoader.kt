/*
 * Wraps Glide so that pictures load as AlbumArtPair. Creating an ImageRequests first registers,
 * once per process, a transcoder that pairs each decoded bitmap with its colours. asAlbumArtPair
 * then asks Glide for that type. ImageTarget receives the result.
 */
package ml.dcxo.x.obwei.cleanup

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import app.startup.AlbumResult

/** The app's entry to Glide: requests that load pictures as [AlbumArtPair]s. */
object ImageLoader {
    @JvmStatic
    fun with(activity: FragmentActivity) = ImageRequests(activity, Glide.with(activity))

    @JvmStatic
    fun with(view: View) = ImageRequests(view.context, Glide.with(view))

    /**
     * Guarded by the synchronized register, so requests created on several threads add the
     * transcoder only once.
     */
    private var registered = false

    @Synchronized
    private fun register(context: Context) {
        if (registered) return
        // This tells Glide how to turn a decoded Bitmap into an AlbumArtPair. Without it, requests
        // made through asAlbumArtPair have no way to produce their result type.
        Glide.get(context).registry.register(Bitmap::class.java, AlbumArtPair::class.java, PairTranscoder)
        registered = true
    }

    /** Takes the colours of each decoded picture. */
    private object PairTranscoder : ResourceTranscoder<Bitmap, AlbumArtPair> {
        override fun transcode(toTranscode: Resource<Bitmap>, options: Options): Resource<AlbumArtPair> {
            val bitmap = toTranscode.get()
            // The Palette work in AlbumResult.of runs inside Glide's decode job, off the main
            // thread. The colours are therefore ready when the target receives the pair.
            return SimpleResource(AlbumArtPair(AlbumResult.of(bitmap), bitmap))
        }
    }

    class ImageRequests internal constructor(context: Context, private val manager: RequestManager) {
        init {
            // Registering in init guarantees the transcoder exists before asAlbumArtPair can build
            // any request.
            register(context)
        }

        fun asAlbumArtPair(): RequestBuilder<AlbumArtPair> = manager.`as`(AlbumArtPair::class.java)
    }
}

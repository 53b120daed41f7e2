package ml.dcxo.x.obwei.cleanup

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** Album look-ups on the image web service ([ImageService]). */
class RequestSource private constructor() {

    /** The album's info; an empty object when the service has none or cannot be reached. */
    fun requestAlbum(album: String, artist: String): Deferred<JsonObject> {
        // The root is read on the calling thread, before the look-up moves to the IO threads.
        val root = ImageService.root()
        return GlobalScope.async(Dispatchers.IO) {
            // When there is no answer, the result is an empty object and never null, so callers
            // need no null check.
            ImageService.ask(root, "album", "artist" to artist, "album" to album) ?: JsonObject()
        }
    }

    /**
     * There is one shared instance, because the constructor is private.
     */
    companion object {
        @JvmStatic
        val instance = RequestSource()
    }
}

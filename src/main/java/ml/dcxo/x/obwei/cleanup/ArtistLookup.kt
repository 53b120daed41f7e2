package ml.dcxo.x.obwei.cleanup

import android.content.Context
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds an artist's picture: the `<name>.jpg` (path separators as `_`) that the artist screen saved
 * in the app's files, else the artist's info from the image web service ([ImageService]), asked once
 * while it is pending.
 */
object ArtistLookup {
    private val pending = ConcurrentHashMap<String, Deferred<JsonObject?>>()

    /** (the saved picture's path, null) or (null, the request for the artist's info, or null without a service). */
    fun lookup(context: Context, name: String): Pair<String?, Deferred<JsonObject?>?> {
        val saved = File(context.filesDir, name.replace(File.separatorChar, '_') + ".jpg")
        // An empty file counts as no picture and falls through to the service.
        if (saved.isFile && saved.length() > 0) return saved.path to null
        val root = ImageService.root() ?: return null to null
        // Callers asking for the same name while a request runs share its Deferred; completion
        // removes it, so a later call asks again.
        val request = pending.getOrPut(name) {
            GlobalScope.async(Dispatchers.IO) { ImageService.ask(root, "artist", "artist" to name) }
                .also { it.invokeOnCompletion { pending.remove(name) } }
        }
        return null to request
    }
}

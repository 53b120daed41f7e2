package ml.dcxo.x.obwei.cleanup

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The album/artist image web service. Its root URL is the setting [SETTING] (a system property, which
 * the start command and the tests point at their stand-in); without it there is no service and no request.
 * `GET <root>album?artist=A&album=B` answers `{"album": {"image": [{"size": .., "#text": url}, ..]}}`,
 * `GET <root>artist?artist=A` answers `{"artist": {"image": [small, medium, large, extralarge]}}`.
 */
internal object ImageService {
    const val SETTING = "obwei.imageService"

    /** The service's root URL, ending in "/", or null when none is set. */
    fun root(): String? {
        val root = System.getProperty(SETTING)?.takeIf { it.isNotBlank() } ?: return null
        // The trailing slash lets root + path join as root/path.
        return if (root.endsWith("/")) root else "$root/"
    }

    /** Asks the service; null when there is no service or it cannot answer. Blocks: call it off the main thread. */
    fun ask(root: String?, path: String, vararg query: Pair<String, String>): JsonObject? {
        if (root == null) return null
        // Keys and values are URL-encoded, so "a b/c" becomes a+b%2Fc; with no pairs the URL still
        // ends in "?".
        val url = root + path + query.joinToString("&", "?") {
            URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8")
        }
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // 10 s to connect and 10 s between reads, so a stalled service fails instead of
            // blocking forever.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            try {
                // Any reply other than 200 is treated as no answer rather than an error.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                // The reader is closed by use; a body that is not a JSON object throws, and the
                // catch below turns that into null.
                connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Any failure is logged with its URL and turned into null, so callers handle only
            // null.
            Log.w("ImageService", "$url: $e")
            null
        }
    }
}

/*
 * Deletes a list of songs in two steps: first their rows from the external audio media store in
 * one batched delete, then each song's file on disk. The shared allFound flag is set to false when
 * either step removes fewer songs than were given, and is never set back to true here.
 */
package ml.dcxo.x.obwei.cleanup

import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref
import app.startup.backgroundDispatcher
import ml.dcxo.x.obwei.model.Song

internal class DeleteSongsTask(
    private val songs: List<Song>,
    private val context: Context?,
    private val allFound: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        // "_id in (id1,id2,...)"
        val selection = songs.foldIndexed(StringBuilder("_id in (")) { index, builder, song ->
            builder
                .append(song.id)
                .also {
                    // A comma goes only between ids, so ids 3 and 7 give "_id in (3,7)".
                    if (index < songs.size - 1) builder.append(",")
                }
        }.append(")").toString()

        // A null context or resolver yields null, which counts as a failure below.
        val affected = withContext(backgroundDispatcher) {
            context
                ?.contentResolver
                ?.delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    null
                )
        }

        // Not every song was removed from the media store
        if (affected == null || affected != songs.size)
            allFound.element = false

        var deleted = 0

        songs.forEach {
            // Files are deleted one by one, and a failed delete does not stop the rest.
            val failed = withContext(Dispatchers.IO) {
                !File(it.filePath).delete()
            }

            if (!failed) deleted++
        }

        // Not every file could be deleted
        if (deleted != songs.size)
            allFound.element = false
    }
}

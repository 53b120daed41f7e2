package ml.dcxo.x.obwei.menu

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.images.Artwork
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Writes tags and artwork to each of the given files.
 *
 * @param filePaths list of file paths to write to
 * @param tags map of tag fields to the values to write
 * @param context context used when saving the artwork
 */
internal suspend fun writeTags(
    filePaths: List<String?>,
    tags: Map<FieldKey, String>,
    artwork: Ref.ObjectRef<Artwork?>,
    context: Context,
    artworkFile: Ref.ObjectRef<File?>,
    editor: EditorFragment<*>
) {
    // Iterate over the songs to be written
    for (path in filePaths) {
        // Resolving to the canonical file means the tag is read and written at the real path, not
        // through a symlink or relative path.
        @Suppress("BlockingMethodInNonBlockingContext")
        val file = File(path).canonicalFile
        val audioFile = AudioFileIO.read(file)
        // Files with no tag get a default one created here, so setField below always has a tag to
        // write into.
        val tag = audioFile.tagOrCreateAndSetDefault

        // Iterate over the map contents
        for ((key, text) in tags) {
            // Check if there is something in the field and set it
            if (text.isNotBlank()) tag.setField(key, text)
        }

        // Replace or remove the artwork when artwork editing is enabled
        when {
            // A non-null artworkRef replaces the old picture, a null one clears it, and nothing
            // changes while artwork editing is disabled.
            editor.artworkRef != null && editor.isArtworkEnabled -> {
                tag.deleteArtworkField()
                try {
                    tag.setField(artwork.element)
                } catch (e: UnsupportedOperationException) {
                    // A failed artwork write is logged with the file's permissions and the other
                    // tag fields are still committed.
                    Log.w("File Info", "\nWrite: ${file.canWrite()}\nRead: ${file.canRead()}")
                }
                EditorFragment.saveArtwork(editor, context, artworkFile.element?.path)
            }
            editor.artworkRef == null && editor.isArtworkEnabled -> {
                tag.deleteArtworkField()
                EditorFragment.saveArtwork(editor, context, null)
            }
        }

        // Write file
        withContext(Dispatchers.IO) {
            // The commit runs after every field and artwork change, so each file is rewritten once
            // with all edits.
            audioFile.commit()
        }
    }
}

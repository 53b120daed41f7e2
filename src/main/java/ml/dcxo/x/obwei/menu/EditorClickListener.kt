/*
 * Opens the metadata editor for the sheet's song or album, or just closes the sheet for an artist.
 */
package ml.dcxo.x.obwei.menu

import android.view.View
import app.startup.R
import ml.dcxo.x.obwei.model.Album
import ml.dcxo.x.obwei.model.Artist
import ml.dcxo.x.obwei.model.Song
import ml.dcxo.x.obwei.ui.album.AlbumMetadataFragment
import ml.dcxo.x.obwei.ui.album.SongMetadataFragment

internal class EditorClickListener(private val host: BaseSongSheet<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (host.item is Artist) {
            host.dialog?.dismiss()
            return
        }

        // Any item that is neither an Artist nor a Song is cast to Album, and that cast throws for
        // other MediaItem types.
        val editorFragment : EditorFragment<*> =
            if (host.item is Song) {
                SongMetadataFragment().apply {
                    setItem(this@EditorClickListener.host.item as Song)
                }
            } else {
                AlbumMetadataFragment().apply {
                    setItem(this@EditorClickListener.host.item as Album)
                }
            }

        // With no fragment manager the editor is not shown, but the dialog below is still
        // dismissed.
        host.fragmentManager?.beginTransaction()?.let {
            transaction -> transaction.replace(R.id.metadataEditorContainer, editorFragment, "X_FRAGMENT_METADATA_EDITOR_X")
            transaction.addToBackStack("I_WANT_THIS_TO_WORK")
            transaction.commit()
        }

        host.dialog?.dismiss()
    }
}

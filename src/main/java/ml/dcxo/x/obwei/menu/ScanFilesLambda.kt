/*
 * Runs as a completion handler that ignores its Throwable and asks the media scanner to rescan
 * every path, sending each result to the editor's MukolorScan listener.
 */
package ml.dcxo.x.obwei.menu

import android.media.MediaScannerConnection
import androidx.appcompat.app.AlertDialog

@Suppress("BlockingMethodInNonBlockingContext")
internal class ScanFilesLambda(
    private val filePaths: List<String?>, private val dialog: AlertDialog,
    private val editor: EditorFragment<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // With null MIME types, the scanner infers each type from the file extension.
        MediaScannerConnection.scanFile(
            editor.requireActivity(), filePaths.toTypedArray(), null,
            editor.MukolorScan(filePaths.toTypedArray(), editor.requireActivity(), dialog)
        )
    }
}

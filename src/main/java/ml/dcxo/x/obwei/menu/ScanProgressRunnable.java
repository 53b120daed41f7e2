/*
 * Runs once per scanned entry to update the counts of a MukolorScan: a null URI counts as a
 * failure, any other as a success. It then sets the scan's toast text to the success count over
 * the total number of paths and shows it. When successes plus failures reach the path count, the
 * scan's dialog is dismissed and the editor fragment is removed through its fragment manager.
 */
package ml.dcxo.x.obwei.menu;

import android.app.Dialog;
import android.net.Uri;
import android.widget.Toast;

final class ScanProgressRunnable implements Runnable {
    final EditorFragment.MukolorScan scan;
    final Uri uri;

    @Override
    public final void run() {
        if (this.uri == null) {
            EditorFragment.MukolorScan.setFailedCount(this.scan, EditorFragment.MukolorScan.getFailedCount(this.scan) + 1);
        } else {
            EditorFragment.MukolorScan.setScannedCount(this.scan, EditorFragment.MukolorScan.getScannedCount(this.scan) + 1);
        }
        Toast toast = EditorFragment.MukolorScan.getToast(this.scan);
        if (toast != null) {
            // With 10 paths and 3 successes so far the text reads "3/10 Scanned"; failures are not
            // shown in the text.
            toast.setText(EditorFragment.MukolorScan.getScannedCount(this.scan) + "/" + this.scan.getPaths().length + " Scanned");
        }
        // Read again, so a toast set in between is still shown.
        toast = EditorFragment.MukolorScan.getToast(this.scan);
        if (toast != null) {
            toast.show();
        }
        // Once every entry has been reported, close the dialog and remove the editor.
        if (EditorFragment.MukolorScan.getFailedCount(this.scan) + EditorFragment.MukolorScan.getScannedCount(this.scan) == this.scan.getPaths().length) {
            // The dialog may already be gone, in which case only the editor removal follows.
            Dialog dialog = EditorFragment.MukolorScan.getDialogReference(this.scan).get();
            if (dialog != null) {
                dialog.dismiss();
            }
            androidx.fragment.app.FragmentManager supportFragmentManager = this.scan.editor.getFragmentManager();
            if (supportFragmentManager != null) {
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.remove(this.scan.editor);
                    if (transaction != null) {
                        transaction.commit();
                    }
                }
            }
        }
    }

    ScanProgressRunnable(EditorFragment.MukolorScan mukolorScan, Uri uri) {
        this.scan = mukolorScan;
        this.uri = uri;
    }
}

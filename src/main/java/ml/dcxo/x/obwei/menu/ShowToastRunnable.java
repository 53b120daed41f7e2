/*
 * Creates an empty toast that shows for a long duration in the given activity and stores it on the
 * scan, so progress reports can later set its text and show it.
 */
package ml.dcxo.x.obwei.menu;

import android.app.Activity;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final EditorFragment.MukolorScan scan;
    final Activity activity;

    @Override
    public final void run() {
        EditorFragment.MukolorScan.setToast(this.scan, Toast.makeText(activity, "", Toast.LENGTH_LONG));
    }

    ShowToastRunnable(EditorFragment.MukolorScan mukolorScan, Activity activity) {
        this.scan = mukolorScan;
        this.activity = activity;
    }
}

/*
 * Menu item listener that starts the editor's scan via EditorFragment.startScan.
 */
package ml.dcxo.x.obwei.menu;

import android.view.MenuItem;

final class ScanMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final EditorFragment editor;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        EditorFragment.startScan(this.editor);
        // Returning false leaves the click unconsumed, so other handlers may still run.
        return false;
    }

    ScanMenuClickListener(EditorFragment editor) {
        this.editor = editor;
    }
}

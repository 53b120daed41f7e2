/*
 * Click listener that asks for read and write external storage permission through the fragment.
 * Request code 205 must match the code PermissionsFragment checks when the result returns.
 */
package ml.dcxo.x.obwei.ui.player;

import android.Manifest;
import android.view.View;

final class PermissionClickListener implements View.OnClickListener {
    final PermissionsFragment fragment;

    PermissionClickListener(PermissionsFragment permissionsFragment) {
        this.fragment = permissionsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 205);
    }
}

/*
 * Fragment shown to ask for storage access. A tap anywhere on its root view starts the permission
 * request. The result callback reduces the grant results to one flag, which it hands to the
 * hosting UniqueActivity. The flag is recomputed on every result rather than carried over.
 */
package ml.dcxo.x.obwei.ui.player;

import android.content.pm.PackageManager;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.startup.R;
import ml.dcxo.x.obwei.menu.BaseCoroutineFragment;
import app.player.ui.UniqueActivity;

public final class PermissionsFragment extends BaseCoroutineFragment {
    private final int layoutId = R.layout.fragment_permissions;
    /**
     * Result of the most recent permission callback; false until the first one arrives.
     */
    private boolean allGranted;
    private HashMap viewCache;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // A result with no permissions (the request was cancelled) counts as refused; one with any
        // other code counts as granted.
        this.allGranted = grantResults.length > 0;
        if (requestCode == 205) {
            int length = permissions.length;
            // The loop runs over permissions.length, so grantResults must be at least that long.
            for (int index = 0; index < length; index++) {
                // For example, results [GRANTED, DENIED] make the flag true after the first entry
                // and false after the second. Once false, it stays false for the rest of the loop.
                this.allGranted = this.allGranted && grantResults[index] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // The host gets the flag twice: first through setPermissionsGranted, then through
        // updatePermissionState. Without a UniqueActivity host, both calls are skipped.
        UniqueActivity uniqueActivity = getUniqueActivity();
        if (uniqueActivity != null) {
            uniqueActivity.setPermissionsGranted(this.allGranted);
        }
        UniqueActivity host = getUniqueActivity();
        if (host != null) {
            host.updatePermissionState(this.allGranted);
        }
        // The base handler runs last, after the host has been told.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    protected void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The whole root view acts as the request button.
        view.setOnClickListener(new PermissionClickListener(this));
    }

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped after the base teardown.
        clearViewCache();
    }

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}

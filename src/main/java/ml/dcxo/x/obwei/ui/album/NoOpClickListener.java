/*
 * A do-nothing dialog button listener, shared through one static instance. AlertDialog still
 * dismisses itself on the press, so cancel simply closes the dialog.
 */
package ml.dcxo.x.obwei.ui.album;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    public static final NoOpClickListener instance;

    static {
        NoOpClickListener listener = new NoOpClickListener();
        instance = listener;
    }
}

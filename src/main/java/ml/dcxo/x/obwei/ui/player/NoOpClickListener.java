/*
 * Click listener that does nothing. Its one shared instance is set on views so they take clicks
 * without reacting to them.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}

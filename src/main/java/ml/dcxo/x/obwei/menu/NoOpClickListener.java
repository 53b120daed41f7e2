/*
 * Click listener with no action; it holds no state, so one shared instance can be reused
 * everywhere.
 */
package ml.dcxo.x.obwei.menu;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}

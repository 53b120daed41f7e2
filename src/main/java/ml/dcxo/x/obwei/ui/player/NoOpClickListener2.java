package ml.dcxo.x.obwei.ui.player;

import android.view.View;

/**
 * Click listener that does nothing; one shared instance serves every caller.
 */
final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(View view) {
    }
}

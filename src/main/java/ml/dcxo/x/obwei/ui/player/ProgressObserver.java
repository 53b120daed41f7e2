/*
 * Observer that shows playback progress. Each Integer moves the progressSeekBar and writes the
 * same value, formatted by TimeFormatter, into the currentPlayerProgress label. Each view is
 * looked up again and skipped if the fragment has no view or the widget is missing.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.cleanup.TimeFormatter;

final class ProgressObserver implements Observer<Integer> {
    final PlayerFragment player;

    ProgressObserver(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(Integer progress) {
        View view = this.player.getView();
        if (view != null) {
            SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.progressSeekBar);
            if (seekBar != null) {
                // A null progress value throws here.
                Intrinsics.checkExpressionValueIsNotNull((Object) progress, "it");
                seekBar.setProgress(progress.intValue());
            }
        }
        View root = this.player.getView();
        if (root != null) {
            TextView textView = (TextView) root.findViewById(ViewIds.currentPlayerProgress);
            if (textView != null) {
                // The label gets the same raw value that was given to the seek bar, in formatted
                // form.
                textView.setText(TimeFormatter.format(progress.intValue()));
            }
        }
    }
}

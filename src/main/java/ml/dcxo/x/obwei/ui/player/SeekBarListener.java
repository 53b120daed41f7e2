/*
 * Seeks the playback service once the user lifts a finger from the seek bar. Progress changes
 * during the drag are ignored, so each touch sends one seek with the bar's final value.
 */
package ml.dcxo.x.obwei.ui.player;

import android.widget.SeekBar;

import app.music.service.PlaybackControl;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerFragment fragment;

    SeekBarListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlaybackControl playbackControl = this.fragment.getMusicService();
        if (playbackControl != null) {
            // Sends position 0 if the callback gets a null seek bar.
            playbackControl.seekTo(seekBar != null ? seekBar.getProgress() : 0);
        }
    }
}

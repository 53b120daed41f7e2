/*
 * Click handler for the play/pause button: calls playPause() on the fragment's PlaybackControl and
 * ignores the click when no service is available.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import app.music.service.PlaybackControl;

final class PlayPauseClickListener implements View.OnClickListener {
    final PlayerFragment fragment;

    PlayPauseClickListener(PlayerFragment playerFragment) {
        this.fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaybackControl playbackControl = this.fragment.getMusicService();
        if (playbackControl != null) {
            playbackControl.playPause();
        }
    }
}

package ml.dcxo.x.obwei.ui.player;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import ml.dcxo.x.obwei.model.Song;
import app.music.service.MusicService;

/**
 * Diffs each new service state against the last one seen and only calls the updaters whose field
 * changed.
 */
final class ServiceStateObserver implements Observer<MusicService.ServiceState> {
    final PlayerFragment player;

    ServiceStateObserver(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(MusicService.ServiceState it) {
        int id = it.getSong().getId();
        MusicService.ServiceState lastState = PlayerFragment.accessGetLastState(this.player);
        Song lastSong;
        // With no previous state every updater fires, so the first emission always refreshes the
        // whole UI.
        if (lastState == null || (lastSong = lastState.getSong()) == null || id != lastSong.getId()) {
            PlayerFragment.accessUpdateSong(this.player, it.getSong());
        }
        int position = it.getPosition();
        MusicService.ServiceState lastState2 = PlayerFragment.accessGetLastState(this.player);
        if (lastState2 == null || position != lastState2.getPosition()) {
            PlayerFragment.accessUpdatePosition(this.player, it.getPosition());
        }
        boolean shuffle = it.isShuffle();
        MusicService.ServiceState lastState3 = PlayerFragment.accessGetLastState(this.player);
        if (lastState3 == null || shuffle != lastState3.isShuffle()) {
            PlayerFragment.accessUpdateShuffle(this.player, it.isShuffle());
        }
        int repeatMode = it.getRepeatMode();
        MusicService.ServiceState lastState4 = PlayerFragment.accessGetLastState(this.player);
        if (lastState4 == null || repeatMode != lastState4.getRepeatMode()) {
            PlayerFragment.accessUpdateRepeatMode(this.player, it.getRepeatMode());
        }
        // Playback states are compared by getState() only; a change elsewhere in the PlaybackStateCompat
        // does not trigger an update.
        int playbackState = it.getPlaybackState().getState();
        MusicService.ServiceState lastState5 = PlayerFragment.accessGetLastState(this.player);
        PlaybackStateCompat lastPlaybackState;
        if (lastState5 == null || (lastPlaybackState = lastState5.getPlaybackState()) == null || playbackState != lastPlaybackState.getState()) {
            PlayerFragment.accessUpdatePlaybackState(this.player, it.getPlaybackState());
        }
        // Must run after all comparisons; storing earlier would make every check see equal values.
        PlayerFragment.accessSetLastState(this.player, it);
    }
}

/*
 * Observer that turns each service state snapshot into targeted PlayerFragment updates. The song,
 * queue position, shuffle flag, repeat mode and playback state are each compared with the last
 * state the fragment stored, and only changed fields are pushed. The snapshot is then stored as
 * the new last state, so the next call compares against it. With no stored state, every field is
 * pushed.
 */
package ml.dcxo.x.obwei.ui.player;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import ml.dcxo.x.obwei.model.Song;
import app.music.service.MusicService;

final class ServiceStateObserver implements Observer<MusicService.ServiceState> {
    final PlayerFragment player;

    ServiceStateObserver(PlayerFragment playerFragment) {
        this.player = playerFragment;
    }

    @Override
    public final void onChanged(MusicService.ServiceState state) {
        // The new state must carry a song; a null song throws here.
        int id = state.getSong().getId();
        MusicService.ServiceState lastState = PlayerFragment.accessGetLastState(this.player);
        Song lastSong;
        // Songs are compared by id only, so the same song delivered again as a new object triggers
        // no update. A stored state without a song counts as a change.
        if (lastState == null || (lastSong = lastState.getSong()) == null || id != lastSong.getId()) {
            PlayerFragment.accessUpdateSong(this.player, state.getSong());
        }
        int position = state.getPosition();
        lastState = PlayerFragment.accessGetLastState(this.player);
        // For example, a stored position of 4 and a new position of 4 push nothing; a new position
        // of 5 pushes 5.
        if (lastState == null || position != lastState.getPosition()) {
            PlayerFragment.accessUpdatePosition(this.player, state.getPosition());
        }
        boolean shuffle = state.isShuffle();
        lastState = PlayerFragment.accessGetLastState(this.player);
        if (lastState == null || shuffle != lastState.isShuffle()) {
            PlayerFragment.accessUpdateShuffle(this.player, state.isShuffle());
        }
        int repeatMode = state.getRepeatMode();
        lastState = PlayerFragment.accessGetLastState(this.player);
        if (lastState == null || repeatMode != lastState.getRepeatMode()) {
            PlayerFragment.accessUpdateRepeatMode(this.player, state.getRepeatMode());
        }
        // Playback states are compared by getState() only; a change elsewhere in the PlaybackStateCompat
        // does not trigger an update.
        int playbackState = state.getPlaybackState().getState();
        lastState = PlayerFragment.accessGetLastState(this.player);
        PlaybackStateCompat lastPlaybackState;
        // A stored state without a playback state counts as a change.
        if (lastState == null || (lastPlaybackState = lastState.getPlaybackState()) == null || playbackState != lastPlaybackState.getState()) {
            PlayerFragment.accessUpdatePlaybackState(this.player, state.getPlaybackState());
        }
        // Stored only after every comparison, so each comparison above sees the previous snapshot.
        PlayerFragment.accessSetLastState(this.player, state);
    }
}

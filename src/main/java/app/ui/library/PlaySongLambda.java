/*
 * A Kotlin two-argument function used as the song list's click handler. invoke unboxes the song
 * and position and calls playSong. playSong notifies the host activity and asks the fragment's
 * playback service to play that song within the fragment's current song list.
 */
package app.ui.library;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;
import app.player.ui.UniqueActivity;

final class PlaySongLambda extends Lambda implements Function2 {
    final SongsFragment fragment;

    PlaySongLambda(SongsFragment songsFragment) {
        // The arity passed to Lambda is 2, matching Function2.
        super(2);
        this.fragment = songsFragment;
    }

    @Override
    public Object invoke(Object song, Object position) {
        playSong((Song) song, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void playSong(Song song, int position) {
        Intrinsics.checkParameterIsNotNull(song, "song");
        UniqueActivity activity = this.fragment.getUniqueActivity();
        if (activity != null) {
            activity.onItemAction();
        }
        PlaybackControl controller = this.fragment.getMusicService();
        if (controller != null) {
            // The song list comes from the fragment's LiveData. With no service, nothing is played
            // and nothing throws.
            ArrayList<Song> songs = this.fragment.getItemsLiveData().getValue();
            if (songs != null) {
                controller.play(song, songs, position);
            } else {
                // This is reached when a service exists but the LiveData holds no value, for
                // example the empty fallback LiveData from SongsFragment.
                throw new IllegalStateException();
            }
        }
    }
}

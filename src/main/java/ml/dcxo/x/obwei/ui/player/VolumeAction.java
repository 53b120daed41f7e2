/*
 * Two-argument callback that takes a song and a queue position. It asks the fragment's music
 * service to skip to that position unless the position matches the one in the fragment's last
 * stored service state. The song argument is checked for null but is otherwise not used.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.MusicService;
import app.music.service.PlaybackControl;

final class VolumeAction extends Lambda implements Function2 {
    final View view;
    final PlayerFragment player;

    VolumeAction(PlayerFragment playerFragment, View view) {
        super(2);
        this.player = playerFragment;
        this.view = view;
    }

    @Override
    public Object invoke(Object song, Object position) {
        // The position must be a boxed Number and is truncated to int.
        skipTo((Song) song, ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void skipTo(Song song, int position) {
        Intrinsics.checkParameterIsNotNull(song, "<anonymous parameter 0>");
        MusicService.ServiceState lastState = PlayerFragment.accessGetLastState(this.player);
        // Choosing the current entry does nothing. With no stored state yet, the skip goes through
        // whenever a service is available.
        if (lastState == null || position != lastState.getPosition()) {
            PlaybackControl musicService = this.player.getMusicService();
            // With no service available, the request is dropped.
            if (musicService != null) {
                musicService.skipTo(position);
            }
        }
    }
}

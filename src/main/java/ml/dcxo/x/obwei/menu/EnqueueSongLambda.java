/*
 * Two-argument function taking a song and its position that asks the fragment's PlaybackControl to
 * play that song within the source's currently shown tracks. When the fragment has no playback
 * service, the call does nothing.
 */
package ml.dcxo.x.obwei.menu;

import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

final class EnqueueSongLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    final SongSource source;
    final SongListFragment fragment;

    @Override
    public Object invoke(Object song, Object position) {
        // The arguments must be a Song and a Number, otherwise the casts throw ClassCastException.
        enqueueSong((Song) song, ((Number) position).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void enqueueSong(Song song, int position) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(song, "song");
        PlaybackControl musicService = this.fragment.getMusicService();
        if (musicService != null) {
            // The track list is read from the source at click time, not when the lambda was
            // created.
            musicService.play(song, source.getShownTracks(), position);
        }
    }

    EnqueueSongLambda(SongSource songSource, SongListFragment songListFragment) {
        // Arity 2 matches the two values invoke takes.
        super(2);
        this.source = songSource;
        this.fragment = songListFragment;
    }
}

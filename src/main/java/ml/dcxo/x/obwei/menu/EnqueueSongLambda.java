package ml.dcxo.x.obwei.menu;

import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackController;

final class EnqueueSongLambda extends d.e.b.k implements d.e.a.p {
    final SongSource dialog;
    final SongListFragment fragment;

    @Override
    public Object a(Object obj, Object obj2) {
        // Adapter for a (song, int) callback; always returns the unit value.
        enqueueSong((Song) obj, ((Number) obj2).intValue());
        return d.s.a;
    }

    public final void enqueueSong(Song song, int additionalParam) {
        d.e.b.j.b(song, "song");
        PlaybackController musicService = this.fragment.getMusicService();
        // Without a playback controller the tap is ignored.
        if (musicService != null) {
            musicService.play(song, dialog.getData2(), additionalParam);
        }
    }

    EnqueueSongLambda(SongSource songSource, SongListFragment songListFragment) {
        super(2);
        this.dialog = songSource;
        this.fragment = songListFragment;
    }
}

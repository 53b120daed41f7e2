package app.ui.library;

import androidx.lifecycle.s;

import java.util.ArrayList;

import ml.dcxo.x.obwei.model.Playlist;

/**
 * Selects a playlist by its position rather than by id, so reordering the list changes which
 * playlist is shown.
 */
final class PlaylistSelector implements b.b.a.c.a_2 {
    final int index;

    public final s<Playlist> apply(ArrayList<Playlist> list) {
        s result = new s<>();
        // Throws when the index is beyond the current list, for example after the list shrinks.
        result.b(list.get(index));
        return result;
    }

    @Override
    public Object apply(Object list) {
        return apply((ArrayList) list);
    }

    PlaylistSelector(int index) {
        this.index = index;
    }
}

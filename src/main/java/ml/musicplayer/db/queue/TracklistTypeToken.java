package ml.musicplayer.db.queue;

import ml.dcxo.x.obwei.model.Song;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

// Carries the generic list type for Gson deserialization.
public final class TracklistTypeToken extends TypeToken<ArrayList<Song>> {
    /**
     * A subclass is needed so the ArrayList<Song> type argument survives erasure and Gson can read
     * it.
     */
    TracklistTypeToken() {}
}

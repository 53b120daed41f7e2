/*
 * Turns song lists into JSON text and back with Gson, building a new Gson on each call.
 * TracklistTypeToken supplies the generic type, so decoding yields an ArrayList of Song.
 */
package ml.musicplayer.db.queue;

import androidx.room.TypeConverter;

import ml.dcxo.x.obwei.model.Song;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public final class TracklistConverter {
    @TypeConverter
    public final ArrayList<Song> fromJson(String string) {
        return new GsonBuilder().create().fromJson(string, new TracklistTypeToken().getType());
    }

    @TypeConverter
    public final String toJson(ArrayList<Song> tracklist) {
        return new GsonBuilder().create().toJson(tracklist);
    }
}

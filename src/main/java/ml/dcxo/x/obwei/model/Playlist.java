/*
 * Models a playlist as an id, name, file path, modification time and ordered song list, and makes
 * it Parcelable. Equality and hashing cover all five fields, including the song list, so two
 * playlists are equal only when they hold equal songs in the same order. The parcel holds the
 * scalar fields, then the song count, then each song; Creator reads them back in that same order.
 */
package ml.dcxo.x.obwei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class Playlist extends MediaItem {

    private int id;
    private String name;
    private String filePath;
    private long modDate;
    private ArrayList<Song> trackList;

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public Playlist(int id, String name, String filePath, long modDate, ArrayList<Song> trackList) {
        super(null);
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.modDate = modDate;
        this.trackList = trackList;
    }

    /**
     * Defaults to id 0, empty strings, time 0 and an empty list.
     */
    public Playlist() {
        this(0, "", "", 0, new ArrayList<>());
    }

    public final String getFilePath() {
        return filePath;
    }

    public final ArrayList<Song> getTrackList() {
        return trackList;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * The reference is replaced, not copied; readPlaylist uses this once all members are read.
     */
    public final void setTrackList(ArrayList<Song> trackList) {
        this.trackList = trackList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Playlist) {
                Playlist it = (Playlist) other;
                // ArrayList equality compares songs element by element, in order, using
                // Song.equals.
                return id == it.id && Intrinsics.areEqual(this.name, it.name) && Intrinsics.areEqual(this.filePath, it.filePath) && modDate == it.modDate && Intrinsics.areEqual(trackList, it.trackList);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        int tracksHash = 0;
        // Fields are folded with multiplier 31, and a null string counts as 0.
        int result = ((id * 31) + (name != null ? name.hashCode() : 0)) * 31;
        String path = this.filePath;
        // The long is folded to an int by XOR of its high and low halves: a modDate of 2^32 + 5
        // gives 1 XOR 5, which is 4.
        result = ((result + (path != null ? path.hashCode() : 0)) * 31) + ((int) (this.modDate ^ (this.modDate >>> 32)));
        ArrayList<Song> tracks = this.trackList;
        if (tracks != null) {
            tracksHash = tracks.hashCode();
        }
        return (result * 31) + tracksHash;
    }

    @Override
    public String toString() {
        return "Playlist(id=" + id + ", name=" + name + ", filePath=" + filePath + ", modDate=" + modDate + ", trackList=" + trackList + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(filePath);
        parcel.writeLong(modDate);
        // The track list is written as its size followed by each song.
        parcel.writeInt(trackList.size());
        Iterator<Song> it = trackList.iterator();
        while (it.hasNext()) {
            // Songs are written back to back with no separators, so the reader relies on the count
            // written before them.
            it.next().writeToParcel(parcel, 0);
        }
    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads must follow the exact order used in writeToParcel, or fields shift into the
            // wrong slots.
            int id = parcel.readInt();
            String name = parcel.readString();
            String filePath = parcel.readString();
            long modDate = parcel.readLong();
            int size = parcel.readInt();
            ArrayList<Song> trackList = new ArrayList<>(size);
            // Counts down from size and reads exactly that many songs; a size of 0 leaves the list
            // empty.
            for (; size != 0; size--) {
                trackList.add((Song) Song.CREATOR.createFromParcel(parcel));
            }
            return new Playlist(id, name, filePath, modDate, trackList);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Playlist[size];
        }
    }
}

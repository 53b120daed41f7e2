/*
 * Holds an artist's id, name and track list and turns them into a Parcel and back. writeToParcel
 * writes the id, the name, the track count and each song in that order. Creator.createFromParcel
 * reads them back in the same order, so both sides must change together. Equality and the hash
 * code take in all three fields, including the track list.
 */
package ml.dcxo.x.obwei.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class Artist extends MediaItem {

    public static final Parcelable.Creator CREATOR = new Artist.Creator();

    private int id;
    private String name;
    private ArrayList<Song> trackList;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return this.name;
    }


    public final ArrayList<Song> getTrackList() {
        return this.trackList;
    }

    public Artist(int id, String name, ArrayList<Song> trackList) {
        super(null);
        // name and trackList must not be null; a null throws at once, before any field is set.
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(trackList, "trackList");
        this.id = id;
        this.name = name;
        this.trackList = trackList;
    }


    public Artist() {
        // Default artist: id 0, an empty name and an empty track list.
        this(0, "", new ArrayList<Song>());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Artist) {
                Artist other = (Artist)o;
                // Equal only when the ids and names match and the track lists hold equal songs in
                // the same order.
                if(this.id == other.id && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.trackList, other.trackList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // With id 2 and a name hashing to h, the hash is (62 + h) * 31, to which the track list
        // hash is added.
        int result = this.id * 31;
        String text = this.name;
        int hash = (result + (text != null?text.hashCode():0)) * 31;
        ArrayList<Song> tracks = this.trackList;
        return hash + (tracks != null?tracks.hashCode():0);
    }


    @Override
    public String toString() {
        return "Artist(id=" + this.id + ", name=" + this.name + ", trackList=" + this.trackList + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        Collection<Song> tracks = this.trackList;
        // The count written before the songs tells createFromParcel how many Song records to read.
        parcel.writeInt(tracks.size());

        for (Song song : tracks) {
            song.writeToParcel(parcel, 0);
        }

    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int id = in.readInt();
            String name = in.readString();
            int count = in.readInt();
            ArrayList<Song> tracks = new ArrayList<>(count);

            while(true) {
                // Songs are read until the count reaches zero; a count of 0 gives an empty track
                // list.
                if(count == 0) {
                    return new Artist(id, name, tracks);
                }

                tracks.add((Song) Song.CREATOR.createFromParcel(in));
                --count;
            }
        }


        @Override
        public final Object[] newArray(int size) {
            return new Artist[size];
        }
    }
}

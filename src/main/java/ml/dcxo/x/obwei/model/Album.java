/*
 * Holds an album's id, title, artist and track list, and turns into a Parcel and back so it can be
 * passed between components. writeToParcel writes the fields in a fixed order, then the track
 * count and each song. Creator.createFromParcel reads them back in exactly that order, so the two
 * must always change together. Equality and the hash code take in all five fields, including the
 * whole track list. The album art uri is not stored; it is built from the id each time it is asked
 * for.
 */
package ml.dcxo.x.obwei.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class Album extends MediaItem {

    public static final Parcelable.Creator CREATOR = new Album.Creator();

    private int id;
    private String title;
    private int artistId;
    private String artistName;
    private ArrayList<Song> trackList;


    public final String getArtistName() {
        return this.artistName;
    }


    public final String getAlbumArtUri() {
        // Appends the id to the album art content uri; for id 7 the result ends in /albumart/7.
        String uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), (long)this.id).toString();
        Intrinsics.checkExpressionValueIsNotNull(uri, "ContentUris.withAppended\u2026\t\tid.toLong()).toString()");
        return uri;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return this.title;
    }


    public final ArrayList<Song> getTrackList() {
        return this.trackList;
    }

    public Album(int id, String title, int artistId, String artistName, ArrayList<Song> trackList) {
        super(null);
        // title, artistName and trackList must not be null; a null throws at once, before any
        // field is set.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(artistName, "artistName");
        Intrinsics.checkParameterIsNotNull(trackList, "trackList");
        this.id = id;
        this.title = title;
        this.artistId = artistId;
        this.artistName = artistName;
        this.trackList = trackList;
    }


    public Album() {
        // Default album: id 0, empty title and artist name, and an empty track list.
        this(0, "", 0, "", new ArrayList<Song>());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Album) {
                Album other = (Album)o;
                // Equal only when id, title, artistId and artistName match and the track lists
                // hold equal songs in the same order.
                if(this.id == other.id && Intrinsics.areEqual(this.title, other.title) && this.artistId == other.artistId && Intrinsics.areEqual(this.artistName, other.artistName) && Intrinsics.areEqual(this.trackList, other.trackList)) {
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
        // Folds the fields in declaration order with multiplier 31; with id 1, a title hashing to
        // 0 and artistId 2 this gives (31 + 0) * 31 + 2 = 963, and the artist name and track list
        // are then folded in the same way.
        int result = this.id * 31;
        String text = this.title;
        int hash = (result + (text != null?text.hashCode():0)) * 31 + this.artistId;
        result = hash * 31;
        text = this.artistName;
        hash = (result + (text != null?text.hashCode():0)) * 31;
        ArrayList<Song> tracks = this.trackList;
        return hash + (tracks != null?tracks.hashCode():0);
    }


    @Override
    public String toString() {
        return "Album(id=" + this.id + ", title=" + this.title + ", artistId=" + this.artistId + ", artistName=" + this.artistName + ", trackList=" + this.trackList + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.artistId);
        parcel.writeString(this.artistName);
        Collection<Song> tracks = this.trackList;
        // The count written before the songs tells createFromParcel how many Song records follow.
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
            String title = in.readString();
            int artistId = in.readInt();
            String artistName = in.readString();
            // The count read here must match the number of songs written; each loop pass reads one
            // Song.
            int count = in.readInt();
            ArrayList<Song> tracks = new ArrayList<>(count);

            while(true) {
                // A count of 0 returns an album with an empty track list straight away.
                if(count == 0) {
                    return new Album(id, title, artistId, artistName, tracks);
                }

                tracks.add((Song) Song.CREATOR.createFromParcel(in));
                --count;
            }
        }


        @Override
        public final Object[] newArray(int size) {
            return new Album[size];
        }
    }
}

/*
 * Models one audio track as read from MediaStore, holding ids, titles, track number, artist, year,
 * duration, date added and file path. It offers a shared empty instance and an album-art content
 * URI built from the album id. Equality and hashing cover all eleven fields. A flat parcel format
 * writes the fields in constructor order, and Creator passes them straight back to the
 * constructor.
 */
package ml.dcxo.x.obwei.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Song extends MediaItem {

    private int id;
    private String title;
    private int albumId;
    private String albumTitle;
    private int track;
    private int artistId;
    private String artistName;
    private int year;
    private long duration;
    private long modDate;
    private String filePath;

    /**
     * This instance has zero ids and empty strings; the class has no setters, so sharers cannot
     * alter it through this API.
     */
    private static final Song EMPTY = new Song();

    /**
     * Gives the static empty instance a Kotlin-style companion accessor.
     */
    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator CREATOR = new Creator();

    public static final Song getEmpty() {
        return EMPTY;
    }

    public Song(int id, String title, int albumId, String albumTitle, int track, int artistId, String artistName, int year, long duration, long modDate, String filePath) {
        super(null);
        this.id = id;
        this.title = title;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.track = track;
        this.artistId = artistId;
        this.artistName = artistName;
        this.year = year;
        this.duration = duration;
        this.modDate = modDate;
        this.filePath = filePath;
    }

    public Song() {
        // Every number is 0 and every string is empty, which is the value of EMPTY.
        this(0, "", 0, "", 0, 0, "", 0, 0, 0, "");
    }

    public final int getAlbumId() {
        return albumId;
    }

    public final String getAlbumTitle() {
        return albumTitle;
    }

    public final int getArtistId() {
        return artistId;
    }

    public final String getArtistName() {
        return artistName;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getAlbumArtUri() {
        String uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), (long) albumId).toString();
        return uri;
    }

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final int getTrack() {
        return track;
    }

    public final int getYear() {
        return year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Song) {
                Song it = (Song) other;
                // Strings are compared null-safely through Intrinsics.areEqual; every other field
                // must match exactly.
                if (id == it.id && Intrinsics.areEqual(this.title, it.title) && albumId == it.albumId && Intrinsics.areEqual(this.albumTitle, it.albumTitle) && track == it.track && artistId == it.artistId && Intrinsics.areEqual(this.artistName, it.artistName) && year == it.year && duration == it.duration && modDate == it.modDate && Intrinsics.areEqual(this.filePath, it.filePath)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = id * 31;
        String title = this.title;
        // Fields are folded in declaration order, each step multiplying by 31, with null strings
        // counting as 0.
        int hash = ((((((((result + (title != null ? title.hashCode() : 0)) * 31) + albumId) * 31) + (this.albumTitle != null ? this.albumTitle.hashCode() : 0)) * 31) + track) * 31) + artistId;
        String artistName = this.artistName;
        // Each long is reduced to an int by XOR of its high and low 32 bits before being folded
        // in.
        return (((((((((hash * 31) + (artistName != null ? artistName.hashCode() : 0)) * 31) + year) * 31) + ((int) (this.duration ^ (this.duration >>> 32)))) * 31) + ((int) (this.modDate ^ (this.modDate >>> 32)))) * 31) + (this.filePath != null ? this.filePath.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Song(id=" + id + ", title=" + title + ", albumId=" + albumId + ", albumTitle=" + albumTitle + ", track=" + track + ", artistId=" + artistId + ", artistName=" + artistName + ", year=" + year + ", duration=" + duration + ", modDate=" + modDate + ", filePath=" + filePath + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in constructor parameter order, so a new field must be added at the
        // same position here, in the constructor and in Creator.
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeInt(albumId);
        parcel.writeString(albumTitle);
        parcel.writeInt(track);
        parcel.writeInt(artistId);
        parcel.writeString(artistName);
        parcel.writeInt(year);
        parcel.writeLong(duration);
        parcel.writeLong(modDate);
        parcel.writeString(filePath);
    }

    public static final class Companion {
        private Companion() {
        }

        public final Song getEmpty() {
            return Song.getEmpty();
        }
    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in the same order as
            // writeToParcel wrote them.
            return new Song(in.readInt(), in.readString(), in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readInt(), in.readLong(), in.readLong(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Supports creating typed arrays when a Parcel holds several songs.
            return new Song[size];
        }
    }
}

/*
 * Groups every song from the blacklist-filtered audio query into albums, with albums listed in the
 * order their first song appears in a cursor sorted by album title, then track number, then title.
 * Each row is read into a Song and appended to the track list of the album whose title matches,
 * which is created on first sight.
 */
package ml.dcxo.x.obwei.cursor;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.Song;

public final class AlbumLoader {
    public static final AlbumLoader INSTANCE = new AlbumLoader();

    private AlbumLoader() {
    }

    public final ArrayList<Album> loadAlbums(Context context) {
        ArrayList<Album> albums = new ArrayList<>();
        // The cursor is closed when the block exits, and the sort order makes each album's track
        // list come out in track order.
        try (Cursor it = SongLoader.INSTANCE.querySongs(context, "album COLLATE NOCASE ASC, track ASC, title COLLATE NOCASE ASC")) {
            if (it.getCount() >= 1) {
                it.moveToFirst();
                do {
                    Song song = SongLoader.INSTANCE.readSong(it);
                    INSTANCE.findOrAddAlbum(song, albums).getTrackList().add(song);
                } while (it.moveToNext());
            }
        }
        return albums;
    }

    private final Album findOrAddAlbum(Song song, ArrayList<Album> albumList) {
        for (Album album : albumList) {
            // Albums are matched by title alone, so songs from two albums sharing a title land in
            // one Album whose id and artist come from whichever song created it.
            if (Intrinsics.areEqual(album.getTitle(), song.getAlbumTitle())) {
                return album;
            }
        }
        Album album = new Album(song.getAlbumId(), song.getAlbumTitle(), song.getArtistId(), song.getArtistName(), new ArrayList<>());
        albumList.add(album);
        return album;
    }
}

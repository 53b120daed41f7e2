/*
 * Builds the playlist library from MediaStore. Each stored playlist is read along with its member
 * songs in play order. A virtual recently added playlist, holding songs added in the last 61 days,
 * is then placed at index 0 when any such songs exist. Member and recent-song queries both go
 * through PlaylistHelper.buildBlacklistSelection. Rows become Song objects by fixed column
 * position, so the projections and readSong must stay aligned.
 */
package ml.dcxo.x.obwei.cursor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.startup.R;
import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;

public final class LibraryLoader {
    public static final LibraryLoader INSTANCE = new LibraryLoader();
    /**
     * readPlaylist reads these by position: id 0, name 1, date_added 2, _data 3.
     */
    private static final String[] PLAYLIST_PROJECTION = new String[]{"_id", "name", "date_added", "_data"};
    /**
     * Positions 0 to 10 mirror SONG_PROJECTION so one readSong serves both queries, with audio_id
     * at 0 giving the song's own id; play_order at 11 is only logged.
     */
    private static final String[] MEMBER_PROJECTION = new String[]{"audio_id", "title", "album_id", "album", "artist_id", "artist", "year", "duration", "date_added", "_data", "track", "play_order"};
    private static final String[] SONG_PROJECTION = new String[]{"_id", "title", "album_id", "album", "artist_id", "artist", "year", "duration", "date_added", "_data", "track"};

    private LibraryLoader() {
    }

    private final Cursor queryRecentlyAdded(Context ctx) {
        long nowInSeconds = new Date().getTime() / 1000;
        // The window is 61 days of 86,400 seconds, or 5,270,400 seconds; if the current time is
        // 1,700,000,000 seconds, songs with date_added from 1,694,729,600 up to now are kept.
        long sinceInSeconds = (System.currentTimeMillis() / 1000) - TimeUnit.DAYS.toSeconds((long) 61);
        // The date range is joined to the blacklist condition, so excluded songs stay out of this
        // list too.
        String selection = PlaylistHelper.buildBlacklistSelection(ctx) + " and date_added between " + sinceInSeconds + " and " + nowInSeconds;
        ContentResolver contentResolver = ctx.getContentResolver();
        return contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_PROJECTION, selection, null, "date_added DESC");
    }

    private final Cursor queryPlaylists(Context ctx) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Playlists themselves are not filtered; the blacklist applies only to their members in
        // queryPlaylistMembers.
        return contentResolver.query(uri, PLAYLIST_PROJECTION, "", null, null);
    }

    public final ArrayList<Playlist> loadLibrary(Context ctx) {
        ArrayList<Playlist> library = new ArrayList<>();
        Cursor playlistCursor = queryPlaylists(ctx);
        // A null cursor is skipped and an empty one adds nothing, so the result can be an empty
        // list.
        if (playlistCursor != null) {
            try (Cursor it = playlistCursor) {
                if (it.getCount() != 0) {
                    it.moveToFirst();
                    do {
                        library.add(INSTANCE.readPlaylist(ctx, it));
                    } while (it.moveToNext());
                }
            }
        }
        Cursor recentCursor = queryRecentlyAdded(ctx);
        if (recentCursor != null) {
            try (Cursor it = recentCursor) {
                if (it.getCount() != 0) {
                    ArrayList<Song> recentlyAddedSongs = new ArrayList<>();
                    it.moveToFirst();
                    do {
                        recentlyAddedSongs.add(INSTANCE.readSong(it));
                    } while (it.moveToNext());
                    String recentlyAdded = ctx.getString(R.string.recently_added);
                    Date date = new Date();
                    // The recently added list is a virtual playlist shown first.
                    Playlist playlist = new Playlist(-1, recentlyAdded, "", date.getTime(), recentlyAddedSongs);
                    // Inserting at index 0 after the stored playlists are read puts it ahead of
                    // them; it is added only when at least one recent song was found.
                    library.add(0, playlist);
                }
            }
        }
        return library;
    }

    private final Cursor queryPlaylistMembers(Context ctx, Uri playlistUri) {
        ContentResolver contentResolver = ctx.getContentResolver();
        String[] projection = MEMBER_PROJECTION;
        String selection = PlaylistHelper.buildBlacklistSelection(ctx);
        // Ordering by play_order keeps the track list in the playlist's own order.
        return contentResolver.query(playlistUri, projection, selection, null, "play_order ASC");
    }

    private final Playlist readPlaylist(Context ctx, Cursor cursor) {
        // The playlist id is read as an int here, but the members URI is built from the same
        // column read as a long.
        Playlist playlist = new Playlist(cursor.getInt(0), cursor.getString(1), cursor.getString(3), cursor.getLong(2), new ArrayList<>());
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", cursor.getLong(0));
        Cursor memberCursor = queryPlaylistMembers(ctx, uri);
        if (memberCursor != null) {
            try (Cursor it = memberCursor) {
                // With no member rows, the playlist keeps the empty list given to its constructor.
                if (it.getCount() != 0) {
                    ArrayList<Song> trackList = new ArrayList<>();
                    it.moveToFirst();
                    do {
                        trackList.add(INSTANCE.readSong(it));
                        // Each member's play_order is logged at verbose level for inspection.
                        Log.v("PLAY_ORDER", String.valueOf(it.getLong(11)));
                    } while (it.moveToNext());
                    playlist.setTrackList(trackList);
                }
            }
        }
        return playlist;
    }

    private final Song readSong(Cursor cursor) {
        // The argument order differs from the column order: track comes from column 10 but is the
        // fifth argument, and date_added (8) and _data (9) become modDate and filePath.
        return new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(10), cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getLong(7), cursor.getLong(8), cursor.getString(9));
    }
}

/*
 * Queries MediaStore audio with the blacklist selection and a sort order chosen by the caller, and
 * maps rows to Song objects. AlbumLoader reuses querySongs and readSong to build albums.
 */
package ml.dcxo.x.obwei.cursor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import ml.dcxo.x.obwei.cleanup.PlaylistHelper;
import ml.dcxo.x.obwei.model.Song;

public final class SongLoader {
    public static final SongLoader INSTANCE = new SongLoader();
    /**
     * readSong depends on these column positions, so any change here must be matched there.
     */
    private static final String[] PROJECTION = new String[]{"_id", "title", "album_id", "album", "artist_id", "artist", "year", "duration", "date_added", "_data", "track"};

    private SongLoader() {
    }

    public final String[] getPROJECTION() {
        return PROJECTION;
    }

    public final ArrayList<Song> loadSongs(Context ctx, String sortOrder) {
        ArrayList<Song> results = new ArrayList<>();
        try (Cursor it = querySongs(ctx, sortOrder)) {
            // moveToFirst returns false on an empty cursor, leaving the list empty.
            if (it.moveToFirst()) {
                do {
                    results.add(INSTANCE.readSong(it));
                } while (it.moveToNext());
            }
        }
        return results;
    }

    /**
     * The caller owns the returned cursor and must close it; sortOrder goes to the provider
     * unchanged as the ORDER BY clause.
     */
    public final Cursor querySongs(Context ctx, String sortOrder) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = PROJECTION;
        String selection = PlaylistHelper.buildBlacklistSelection(ctx);
        Cursor query = contentResolver.query(uri, projection, selection, null, sortOrder);
        return query;
    }

    public final Song readSong(Cursor cursor) {
        // Track is read from column 10 but passed fifth, matching the constructor's parameter
        // order.
        return new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(10), cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getLong(7), cursor.getLong(8), cursor.getString(9));
    }
}

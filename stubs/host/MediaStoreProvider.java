/*
 * Host stand-in: the phone's media store (Android's MediaProvider), which Robolectric lacks.
 * A ContentProvider for the "media" authority on SQLite, filled by scanning tagged audio files
 * with jaudiotagger as a phone's media scanner would. It serves the URIs and columns the app
 * queries (audio media, playlists, playlist members, album art) with their selections, arguments
 * and sort orders, and notifies the URIs it changes.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {
    private static final String MEMBERS = "(SELECT m._id AS _id, m.playlist_id AS playlist_id, m.audio_id AS audio_id,"
            + " m.play_order AS play_order, a.title AS title, a.album_id AS album_id, a.album AS album,"
            + " a.artist_id AS artist_id, a.artist AS artist, a.year AS year, a.duration AS duration,"
            + " a.date_added AS date_added, a._data AS _data, a.track AS track, a.is_music AS is_music"
            + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id)";

    private SQLiteDatabase db;

    /** Registers the media store for the "media" authority and fills it from the given folder. */
    public static MediaStoreProvider install(File musicFolder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        provider.scan(musicFolder);
        return provider;
    }

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        // The database lives only in memory, unlike the platform's persistent store, so each start
        // begins empty and holds only what scanning adds.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, album_id INTEGER,"
                + " album TEXT, artist_id INTEGER, artist TEXT, year INTEGER, duration INTEGER, date_added INTEGER,"
                + " _data TEXT UNIQUE, track INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                + " audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    /** Scans every audio file under the folder, as the phone's media scanner does. */
    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) scan(file);
            else scanFile(file);
        }
    }

    /** Reads one file's tags into the audio table; returns its media URI, or null if it is no audio file. */
    public Uri scanFile(File file) {
        String path = file.getAbsolutePath();
        if (!file.isFile()) {
            db.delete("audio", "_data=?", new String[]{path});
            return null;
        }
        AudioFile audio;
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception notAudio) {
            return null;
        }
        Tag tag = audio.getTag();
        String title = text(tag, FieldKey.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        String album = text(tag, FieldKey.ALBUM, "<unknown>");
        String artist = text(tag, FieldKey.ARTIST, "<unknown>");
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("album", album);
        values.put("album_id", keyOf("albums", "album", album));
        values.put("artist", artist);
        values.put("artist_id", keyOf("artists", "artist", artist));
        values.put("year", number(text(tag, FieldKey.YEAR, "")));
        // Only the leading digits of the track tag are kept, so "2/10" gives 2. The platform folds
        // the disc number into this column for multi-disc sets, giving 1xxx for tracks on the
        // first disc and 2xxx for the second; that does not happen here.
        values.put("track", number(text(tag, FieldKey.TRACK, "")));
        values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        values.put("_data", path);
        // Every readable audio file counts as music here, whereas the platform keeps ringtones,
        // alarms and notifications apart from music.
        values.put("is_music", 1);
        long id;
        try (Cursor old = db.query("audio", new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null)) {
            if (old.moveToFirst()) {
                id = old.getLong(0);
                db.update("audio", values, "_id=" + id, null);
            } else {
                values.put("date_added", System.currentTimeMillis() / 1000);
                id = db.insert("audio", null, values);
            }
        }
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), id);
        notifyChange(uri);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).equals("images")) {
            return new android.database.MatrixCursor(projection == null ? new String[]{"_id"} : projection); // no pictures here
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        String where = where(uri);
        if (where != null) builder.appendWhere(where);
        Cursor cursor = builder.query(db, projection, TextUtils.isEmpty(selection) ? null : selection, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        ContentValues row = new ContentValues(values);
        if (path.size() == 3 && path.get(2).equals("playlists")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("_data", new File(getContext().getExternalFilesDir(null), "Playlists/" + values.getAsString("name") + ".m3u").getPath());
        } else if (path.size() == 5 && path.get(4).equals("members")) {
            row.put("playlist_id", Long.parseLong(path.get(3)));
        }
        long id = db.insert(table(uri).equals(MEMBERS) ? "playlist_members" : table(uri), null, row);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update(writable(uri), values, and(where(uri), selection), args);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(writable(uri), and(where(uri), selection), args);
        // Members of removed songs and playlists go with them, as on a phone.
        db.delete("playlist_members", "audio_id NOT IN (SELECT _id FROM audio) OR playlist_id NOT IN (SELECT _id FROM playlists)", null);
        notifyChange(uri);
        return count;
    }

    /** Album art by album id: the picture embedded in one of the album's files. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (path.size() != 4 || !path.get(2).equals("albumart")) throw new FileNotFoundException(uri.toString());
        try (Cursor files = db.query("audio", new String[]{"_data"}, "album_id=?", new String[]{path.get(3)}, null, null, "track")) {
            while (files.moveToNext()) {
                try {
                    Tag tag = AudioFileIO.read(new File(files.getString(0))).getTag();
                    Artwork art = tag == null ? null : tag.getFirstArtwork();
                    if (art == null) continue;
                    File out = File.createTempFile("albumart", ".img", getContext().getCacheDir());
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        stream.write(art.getBinaryData());
                    }
                    return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (Exception unreadable) {
                    // try the album's next file
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform's media store reports a MIME type for the
        // URIs it serves.
        return null;
    }

    private String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() >= 3 && path.get(1).equals("audio")) {
            if (path.get(2).equals("media")) return "audio";
            if (path.get(2).equals("playlists")) return path.size() == 5 ? MEMBERS : "playlists";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private String writable(Uri uri) {
        String table = table(uri);
        return table.equals(MEMBERS) ? "playlist_members" : table;
    }

    private static String where(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 4) return "_id=" + Long.parseLong(path.get(3));
        if (path.size() == 5) return "playlist_id=" + Long.parseLong(path.get(3));
        return null;
    }

    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) return TextUtils.isEmpty(b) ? null : b;
        return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
    }

    private long keyOf(String table, String column, String value) {
        try (Cursor c = db.query(table, new String[]{"_id"}, column + "=?", new String[]{value}, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db.insert(table, null, values);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static String text(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int number(String text) {
        String digits = text.replaceFirst("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

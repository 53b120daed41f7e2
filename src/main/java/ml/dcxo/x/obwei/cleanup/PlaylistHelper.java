package ml.dcxo.x.obwei.cleanup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;

import ml.dcxo.x.obwei.cursor.CursorRowSource;

import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;

/**
 * Static helpers over the media store playlist tables and the blacklist; each method reads or
 * writes through the given context's content resolver.
 */
public final class PlaylistHelper {

    /**
     * Adds the given file paths to the blacklist.
     */
    public static final void addToBlacklist(Context context, List<String> filePaths) {
        SettingsStore.companion.getInstanceFor(context).addToBlacklist(filePaths);
    }

    /**
     * Runs the deletion of the given songs in a coroutine and waits for it.
     */
    public static final boolean deleteSongs(Context context, List<Song> songs) {
        // The task gets this holder so it can flip the flag; the call blocks until the task ends,
        // so the value returned is its outcome.
        Ref.BooleanRef doneStatus = new Ref.BooleanRef();
        doneStatus.element = true;
        DeleteSongsTask task = new DeleteSongsTask(songs, context, doneStatus);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (kotlin.jvm.functions.Function2) (scope, continuation) -> task.invoke((kotlin.coroutines.Continuation) continuation));
        } catch (InterruptedException e) {
            // Interrupted before the task ended: not reported as done.
            doneStatus.element = false;
        }
        return doneStatus.element;
    }

    /**
     * Builds the media store selection for music files that leaves out blacklisted paths.
     * Entries containing % are used as LIKE patterns, the others are excluded by exact path.
     */
    public static final String buildBlacklistSelection(Context context) {
        Set<String> blacklist = SettingsStore.companion.getInstanceFor(context).getBlacklist();
        // Splits the blacklist into two groups keyed by whether the entry holds %, so patterns and
        // exact paths can be rendered with different operators.
        Map<Boolean, List<String>> groups = new LinkedHashMap<>();
        for (String path : blacklist) {
            Boolean isPattern = path.contains("%");
            List<String> group = groups.get(isPattern);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(isPattern, group);
            }
            group.add(path);
        }

        StringBuilder builder = new StringBuilder();
        // The selection always starts with the music filter, so an empty blacklist yields just
        // "is_music=1".
        builder.append("is_music=1");
        if (!blacklist.isEmpty()) {
            List<String> patterns = groups.get(true);
            if (patterns != null && !patterns.isEmpty()) {
                for (String wildcardName : patterns) {
                    // double quotes are doubled so the pattern stays inside its literal
                    builder.append(" AND ")
                            .append("_data NOT LIKE \"" + wildcardName.replace("\"", "\"\"") + "\"");
                }
            }
            // Exact paths go into one NOT IN list, each entry rendered by the transform and joined
            // with commas, so a single clause covers any number of paths.
            List<String> paths = groups.get(false);
            if (paths != null && !paths.isEmpty()) {
                builder.append(" AND ")
                        .append("_data NOT IN ("
                                + kotlin.collections.CollectionsKt.joinToString((Iterable) paths, (CharSequence) ",", "", "", -1, "...",
                                (kotlin.jvm.functions.Function1) BlacklistPathTransform.INSTANCE)
                                + ")");
            }
        }
        return builder.toString();
    }

    /**
     * Creates a row in the media store containing the playlist name and returns its id,
     * or -1 if a playlist with that name already exists.
     */
    public static final int createPlaylist(Context context, String title) {
        // The name lookup runs first so a duplicate title is rejected before any row is inserted.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME},
                MediaStore.Audio.Playlists.NAME + "=?",
                new String[]{title},
                null)) {
            // Any match at all, even one row, counts as a clash; the user sees a toast and the
            // caller gets -1.
            if (cursor != null && cursor.getCount() >= 1) {
                Toast.makeText(context, "A playlist with that name exist", Toast.LENGTH_SHORT).show();
                return -1;
            }
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.NAME, title);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentValues);
        // Stays 0 when the insert returns no uri or the last path segment is not a number, so
        // callers see 0 rather than -1 for a failed insert.
        int id = 0;
        if (uri != null) {
            // Notifies the media uri, which the view model observes, so the playlist list reloads.
            context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            String lastPathSegment = uri.getLastPathSegment();
            if (lastPathSegment != null) {
                try {
                    id = Integer.parseInt(lastPathSegment);
                } catch (NumberFormatException ignored) {
                    // not a numeric id, keep 0
                }
            }
        }
        return id;
    }

    /**
     * Appends songs to the playlist, filters out songs that are already in the playlist,
     * then notifies all observers.
     */
    public static final void addSongsToPlaylist(Context context, ArrayList<Song> songs, int id) {
        Uri playListUri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        int startOrder = 0;

        // Finds the highest existing play order so new members are appended after it; an empty
        // playlist gives max of NULL, read as 0, so the first new song gets order 1.
        try (Cursor cursor = context.getContentResolver().query(
                playListUri,
                new String[]{"max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")"},
                null,
                null,
                null)) {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // Reads column 0 even if moveToFirst found no row.
            startOrder = (cursor != null ? cursor.getInt(0) : 0);
            startOrder++;
        }

        try (Cursor cursor = context.getContentResolver().query(
                playListUri,
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                null,
                null,
                null)) {
            // Drops songs already present; audioIds mirrors songs index for index, so the same
            // position must be removed from both lists to keep them aligned.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                List<Long> audioIds = new ArrayList<>(songs.size());
                for (Song song : songs) {
                    audioIds.add((long) song.getId());
                }
                for (Iterator iterator = new CursorRowSource(cursor).getRows().iterator();
                     iterator.hasNext(); ) {
                    Cursor row = (Cursor) iterator.next();
                    long audioID = row.getLong(0);
                    int position = audioIds.indexOf(audioID);
                    if (position != -1) {
                        audioIds.remove(position);
                        // This mutates the caller's list.
                        songs.remove(position);
                    }
                }
            }
        }

        // The array grows by one per song, so n songs cost n copies; with startOrder 5 and three
        // songs the orders are 5, 6, 7.
        ContentValues[] valuesBulk = new ContentValues[0];
        int index = 0;
        for (Song song : songs) {
            ContentValues playListMember = new ContentValues();
            playListMember.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, startOrder + index);
            playListMember.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.getId());
            valuesBulk = Arrays.copyOf(valuesBulk, valuesBulk.length + 1);
            valuesBulk[valuesBulk.length - 1] = playListMember;
            index++;
        }
        // An empty array inserts nothing but the change is still announced.
        context.getContentResolver().bulkInsert(playListUri, valuesBulk);
        context.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
    }

    /**
     * Deletes the playlist file and its row in the media store.
     */
    public static final void deletePlaylist(Context context, Playlist playlist) {
        // The file is removed before the row; a failed file delete is ignored and the row is still
        // deleted.
        File playListFile = new File(playlist.getFilePath());
        playListFile.delete();
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.delete(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        "_id=?",
                        new String[]{String.valueOf(playlist.getId())}
                );
                // As after a rename, the media uri is told, since that is what the view model observes.
                contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            }
        }
    }

    /**
     * Renames the playlist in the media store.
     */
    public static final void renamePlaylist(Context context, Playlist playlist, String newName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Playlists.NAME, newName);
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.update(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        contentValues,
                        "_id=?",
                        new String[]{String.valueOf(playlist.getId())}
                );
            }
        }
        // The change is sent to the media uri, not the playlists uri, because that is what the
        // view model observes.
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
            }
        }
    }
}

package ml.dcxo.x.obwei.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import app.player.ui.dialog.ProgressDialogs;
import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.model.MediaItem;

/**
 * The tag editor of one song or album: its fields show the item's tags, and the save item of its
 * toolbar writes the edited tags (and the chosen artwork) into the item's files, then has the media
 * scanner read them again.
 */
public abstract class EditorFragment<T extends MediaItem> extends BaseCoroutineFragment {
    /**
     * This is the argument key of the edited item, which getModel reads back after a recreation.
     */
    private static final String ITEM = "item";

    private T model;
    /** The picture to embed on save; with artwork editing enabled, null removes the embedded one. */
    private Bitmap artworkRef;
    private boolean isArtworkEnabled;

    /** The files whose tags the editor writes. */
    protected abstract List<String> getFilePaths(T item);

    /** The album whose art the files carry. */
    protected abstract int getAlbumId(T item);

    /** Fills the fields of the editor's view from the item. */
    protected abstract void bindFields(T item, View view);

    /** The tags to write, from the fields; a blank value leaves its tag as it is. */
    protected abstract Map<FieldKey, String> buildTags();

    /** Drops the subclass's cached views. */
    public void clearCachedViews() {
    }

    /** The item being edited; it is kept in the arguments, so a recreated editor still has it. */
    @SuppressWarnings("unchecked")
    public final T getModel() {
        Bundle arguments = getArguments();
        // The field is gone after the system recreates the fragment, but the arguments survive.
        // The item is read from them once and then kept.
        if (model == null && arguments != null) {
            model = (T) arguments.getParcelable(ITEM);
        }
        return model;
    }

    public final void setItem(T item) {
        model = item;
        // A fresh Bundle replaces any earlier arguments, so only the edited item is kept in them.
        Bundle arguments = new Bundle();
        arguments.putParcelable(ITEM, item);
        setArguments(arguments);
    }

    public final Bitmap getArtworkRef() {
        return artworkRef;
    }

    public final void setArtworkBitmap(Bitmap bitmap) {
        artworkRef = bitmap;
    }

    /** True once a new picture, or its removal, was chosen: only then does saving touch the artwork. */
    public final boolean isArtworkEnabled() {
        return isArtworkEnabled;
    }

    public final void setArtworkEnabled(boolean enabled) {
        isArtworkEnabled = enabled;
    }

    /** Called once a new picture (or none) was chosen for the artwork; the base keeps no more than that. */
    public void onArtworkChanged() {
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        toolbar.inflateMenu(R.menu.editor_menu);
        toolbar.getMenu().findItem(R.id.saveTagsOption).setOnMenuItemClickListener(new ScanMenuClickListener(this));
        toolbar.setNavigationOnClickListener(navigation -> close());
        // The fields are filled from getModel, so the item must be set, or be in the arguments,
        // before the view is made.
        bindFields(getModel(), view);
    }

    /** Removes the editor from its screen. */
    private void close() {
        // An editor with no fragment manager is left as it is.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * The save action: writes the tags into the files under the progress dialog, then rescans the
     * files; the scan reports "n/m Scanned" and closes the dialog and the editor (MukolorScan).
     */
    public static final void startScan(EditorFragment editor) {
        // This static entry runs writeAndScan, which does nothing without an activity or an item.
        editor.writeAndScan();
    }

    private void writeAndScan() {
        Activity activity = getActivity();
        T item = getModel();
        // With no activity or no item, nothing is written, no dialog is shown and no scan runs.
        if (activity == null || item == null) return;
        AlertDialog dialog;
        try {
            dialog = ProgressDialogs.createProgressDialog(activity);
        } catch (Throwable declared) { // it declares Throwable; it throws only for a null context
            throw new IllegalStateException(declared);
        }
        dialog.show();
        // The paths and tags are read here on the main thread, because the tags come from the
        // fields, before the work moves to the IO threads.
        List<String> paths = getFilePaths(item);
        Map<FieldKey, String> tags = buildTags();
        // The application context outlives this screen, so the background write does not hold the
        // activity.
        Context context = activity.getApplicationContext();
        Function2<CoroutineScope, Continuation<? super Unit>, Object> write = (scope, continuation) -> {
            Ref.ObjectRef<Artwork> artwork = new Ref.ObjectRef<>();
            Ref.ObjectRef<File> artworkFile = new Ref.ObjectRef<>();
            // The artwork is encoded inside the coroutine, off the main thread. If encoding fails,
            // the coroutine ends through its handler and the files are still rescanned.
            prepareArtwork(context, artwork, artworkFile);
            return WriteTagsLambdaKt.writeTags(paths, tags, artwork, context, artworkFile, this, continuation);
        };
        // The files are read and written on the IO threads, in a coroutine of its own so that a failed
        // write is logged by its handler; the files are rescanned either way (ScanFilesLambda).
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO().plus(CoroutineExceptionHandlerKt.CoroutineExceptionHandler(
                (coroutineContext, error) -> {
                    // The failure is only logged: the rescan closes the dialog and the editor, not
                    // this handler.
                    Log.w("EditorFragment", "tags not written", error);
                    return Unit.INSTANCE;
                })), CoroutineStart.DEFAULT, write);
        // This runs when the write ends, whether it succeeded, failed or was cancelled.
        job.invokeOnCompletion(new ScanFilesLambda(paths, dialog, this));
    }

    /** Encodes the chosen picture into a file and the tag picture writeTags embeds. */
    private void prepareArtwork(Context context, Ref.ObjectRef<Artwork> artwork, Ref.ObjectRef<File> artworkFile) {
        Bitmap bitmap = artworkRef;
        // Without a picture, or with artwork editing off, both refs stay null.
        if (bitmap == null || !isArtworkEnabled) return;
        // The external cache directory is null when that storage is not available, so the internal
        // cache is used instead.
        File folder = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The file name is fixed, so each save overwrites the previous picture.
        File file = new File(folder, "artwork.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality argument of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("artwork not encoded", e);
        }
        try {
            artwork.element = ArtworkFactory.createArtworkFromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException("artwork not read", e);
        }
        artworkFile.element = file;
    }

    /**
     * Stores the new cover of the edited album (path: the picture's file; null: the cover was removed),
     * called by writeTags for each file. The media store serves an album's art from the pictures
     * embedded in its files, which writeTags has just changed; from Android 10 on it reads them
     * anew after the rescan. Before, it kept a copy of its own in its album-art table (album_id,
     * _data), which is replaced here by the new cover, or removed.
     */
    public static final void saveArtwork(EditorFragment editor, Context context, String path) {
        // From Android 10 (API 29) on, the rescan alone refreshes the album's art.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return;
        int albumId = editor.getAlbumId(editor.getModel());
        Uri albumArt = Uri.parse("content://media/external/audio/albumart");
        // The old row is deleted first, even when no new cover follows, so a removed cover leaves
        // no old copy behind.
        context.getContentResolver().delete(ContentUris.withAppendedId(albumArt, albumId), null, null);
        if (path != null) {
            ContentValues values = new ContentValues();
            values.put("album_id", albumId);
            values.put("_data", path);
            // The new row points the album at the picture's file.
            context.getContentResolver().insert(albumArt, values);
        }
    }

    /**
     * The rescan of the written files: counts the files the scanner reports, shows "n/m Scanned",
     * and once all are reported closes the progress dialog and the editor (ScanProgressRunnable).
     */
    public final class MukolorScan implements MediaScannerConnection.OnScanCompletedListener {
        /**
         * These are the files to scan. Their count is the m of "n/m Scanned".
         */
        private final String[] paths;
        final EditorFragment<T> editor;
        private final Activity activity;
        /**
         * The dialog is held weakly, so the scan does not keep it alive once its screen is gone.
         */
        private final WeakReference<Dialog> dialogReference;
        private int failedCount;
        /**
         * Both counts and the toast are changed through the runnables posted to the UI thread.
         */
        private int scannedCount;
        private Toast toast;

        /**
         * The first toast is shown before any file is reported.
         */
        public MukolorScan(String[] paths, Activity activity, AlertDialog dialog) {
            this.paths = paths;
            this.editor = EditorFragment.this;
            this.activity = activity;
            this.dialogReference = new WeakReference<>(dialog);
            activity.runOnUiThread(new ShowToastRunnable(this, activity));
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The scanner may call back on another thread, so the count and the toast are updated
            // on the UI thread.
            activity.runOnUiThread(new ScanProgressRunnable(this, uri));
        }

        public String[] getPaths() {
            return paths;
        }

        /**
         * These static accessors let the posted runnables read and change the counts, the toast
         * and the dialog.
         */
        static int getFailedCount(EditorFragment.MukolorScan scan) {
            return scan.failedCount;
        }

        static void setFailedCount(EditorFragment.MukolorScan scan, int count) {
            scan.failedCount = count;
        }

        static int getScannedCount(EditorFragment.MukolorScan scan) {
            return scan.scannedCount;
        }

        static void setScannedCount(EditorFragment.MukolorScan scan, int count) {
            scan.scannedCount = count;
        }

        static Toast getToast(EditorFragment.MukolorScan scan) {
            return scan.toast;
        }

        static void setToast(EditorFragment.MukolorScan scan, Toast toast) {
            scan.toast = toast;
        }

        static WeakReference<Dialog> getDialogReference(EditorFragment.MukolorScan scan) {
            return scan.dialogReference;
        }
    }
}

/*
 * Bottom sheet for acting on a single Song. It fits one song into the generic BaseSongSheet by
 * answering the base class's per-item queries with one-element results. The nested Companion
 * builds an instance from a song and a SearchListFragment: the fragment's scroll handler becomes
 * the remove-notification callback, its music service becomes the playback controller, and the
 * list position is stored. The view cache map is emptied when the view is torn down.
 */
package ml.dcxo.x.obwei.ui.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.menu.BaseSongSheet;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.MediaItem;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;

public final class SongDialog extends BaseSongSheet<Song> {

    /**
     * Cached views. This may stay null, so releaseViews checks it before clearing.
     */
    private HashMap cache;

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so cached view references do not outlive the destroyed
        // view.
        releaseViews();
    }

    @Override
    public void releaseViews() {
        HashMap views = cache;
        if (views != null) {
            views.clear();
        }
    }

    @Override
    public void hideEditMetadata(View view) {
        // Throws if view is null, before the base class runs.
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.hideEditMetadata(view);
        TextView textView = (TextView) view.findViewById(ViewIds.editMetadataOption);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.editMetadataOption");
        // The base call runs first, so the visibility set here is the one the option ends up with.
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public List<String> getFilePaths(Song item) {
        Intrinsics.checkParameterIsNotNull(item, "receiver$0");
        // A single song gives a one-element list holding its file path.
        return CollectionsKt.listOf(item.getFilePath());
    }

    @Override
    public ArrayList<Song> getSongs(Song item) {
        Intrinsics.checkParameterIsNotNull(item, "receiver$0");
        // Wraps the song in a new mutable one-element ArrayList, so a caller can add to the result
        // without touching anything the dialog holds.
        return CollectionsKt.arrayListOf(new Song[]{item});
    }

    @Override
    public String getItemTitle(Song item) {
        Intrinsics.checkParameterIsNotNull(item, "receiver$0");
        return item.getTitle();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Boilerplate
    ///////////////////////////////////////////////////////////////////////////

    public static final class Companion {
        private Companion() {
        }

        /**
         * Throws if item or baseFragment is null. Everything is set through setters before the
         * dialog is returned, so show it only after create has finished.
         */
        public final SongDialog create(Song item, SearchListFragment<?, ?> baseFragment, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Intrinsics.checkParameterIsNotNull(baseFragment, "baseFragment");
            SongDialog dialog = new SongDialog();
            dialog.setItem(item);

            // The fragment's scroll handler becomes the dialog's remove-notification callback.
            SongDialog.setListener(dialog, baseFragment.getScrollHandler());
            SongDialog.setService(dialog, baseFragment.getMusicService());

            // The position is stored as given; any int is accepted.
            dialog.setPosition(position);
            return dialog;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Companion
    ///////////////////////////////////////////////////////////////////////////

    public static final Companion factory = new Companion(null);

    /**
     * Static helper that passes listener to setNotifyRemove; create uses it.
     */
    public static final void setListener(SongDialog songDialog, kotlin.jvm.functions.Function1 listener) {
        songDialog.setNotifyRemove(listener);
    }

    /**
     * Static helper that hands the service to setMusicService unchanged.
     */
    public static final void setService(SongDialog songDialog, PlaybackControl musicService) {
        songDialog.setMusicService(musicService);
    }
}

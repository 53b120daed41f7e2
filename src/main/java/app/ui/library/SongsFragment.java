/*
 * Shows every song as a searchable list on top of SearchListFragment. It supplies the host view
 * model's song LiveData, a SongsAdapter with a vertical layout, and PlaySongLambda and
 * ShowSongDialogLambda as click and long-click handlers. It also provides a title with the song
 * count, a case-insensitive title filter, and a right-swipe helper driven by SwipeSkipCallback.
 * getViewById memoizes findViewById results per id until onDestroyView clears the cache.
 */
package app.ui.library;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.SongsAdapter;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.MusicViewModel;
import ml.dcxo.x.obwei.model.Song;
import app.player.ui.UniqueActivity;

public final class SongsFragment extends SearchListFragment<Song, SongsAdapter> {
    private final Function2<Song, Integer, Unit> dialogHandler = new ShowSongDialogLambda(this);
    /**
     * Dragging is disabled (0).
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeSkipCallback(this, 0, ItemTouchHelper.RIGHT));
    private final Function2<Song, Integer, Unit> playHandler = new PlaySongLambda(this);
    private HashMap viewCache;

    @Override
    public LiveData<ArrayList<Song>> getItemsLiveData() {
        LiveData<ArrayList<Song>> songs;
        MusicViewModel viewModel;
        UniqueActivity activity = getUniqueActivity();
        // If there is no UniqueActivity host, view model or LiveData, each call returns a new
        // empty MutableLiveData whose value is null. Callers then behave accordingly:
        // PlaySongLambda and SwipeSkipCallback throw when a service exists, and getTitle shows "No
        // Songs".
        if (activity == null || (viewModel = activity.getMusicViewModel()) == null || (songs = viewModel.getSongs(false)) == null) {
            songs = new MutableLiveData<>();
        }
        return songs;
    }

    @Override
    public Pair<SongsAdapter, RecyclerView.LayoutManager> createLayout(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return TuplesKt.to(new SongsAdapter(), new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public Function2<Song, Integer, Unit> getClickListener() {
        return this.playHandler;
    }

    @Override
    public Function2<Song, Integer, Unit> getLongClickListener() {
        return this.dialogHandler;
    }

    @Override
    public String getTitle() {
        StringBuilder sb = new StringBuilder();
        ArrayList<Song> songs = getItemsLiveData().getValue();
        // For example, 12 songs gives "12 Songs", an empty list gives "0 Songs", and a null value
        // gives "No Songs".
        sb.append(songs != null ? Integer.valueOf(songs.size()) : "No");
        sb.append(" Songs");
        return sb.toString();
    }

    @Override
    public ItemTouchHelper getItemTouchHelper() {
        return this.itemTouchHelper;
    }

    @Override
    public boolean filterItem(Song song, String query) {
        Intrinsics.checkParameterIsNotNull(song, "model");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // The match is a case-insensitive substring test on the title, so the query "love" matches
        // "Lovely Day".
        return StringsKt.contains(song.getTitle(), query, true);
    }

    @Override
    protected void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // After the base setup, the view with id fabNav is cast to FloatingActionButton and shown,
        // so it must exist in the layout.
        super.initViews(view);
        ((FloatingActionButton) view.findViewById(ViewIds.fabNav)).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing stops views from the destroyed hierarchy being returned for a later one.
        clearViewCache();
    }

    @Override
    public View getViewById(int id) {
        // The cache is created lazily on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            // Without a root view the method returns null and caches nothing.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // A null lookup result is stored too, but a null from get triggers a fresh lookup, so
            // missing ids are retried on every call.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}

/*
 * Album tab of the library: a searchable two-column grid whose data, click behaviour, empty state
 * and title are supplied to the list base class through overrides. Items come from the activity's
 * music view model. Taps go to AlbumPlayHandler and long presses to AlbumMenuHandler, both bound
 * to this fragment when it is constructed. An id-to-view cache serves view lookups and is cleared
 * when the view is destroyed.
 */
package app.ui.library;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;

import app.startup.R;
import ml.dcxo.x.obwei.adapter.AlbumAdapter;
import ml.dcxo.x.obwei.cleanup.GridSpacingDecoration;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.MusicViewModel;
import app.player.ui.UniqueActivity;

public final class AlbumsFragment extends SearchListFragment<Album, AlbumAdapter> {
    private HashMap viewCache;
    private final kotlin.jvm.functions.Function2<Album, Integer, kotlin.Unit> onAlbumClick = new AlbumPlayHandler(this);
    private final kotlin.jvm.functions.Function2<Album, Integer, kotlin.Unit> onAlbumMenuClick = new AlbumMenuHandler(this);
    // default spacing values
    private final RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration();
    private final int emptyTextRes;
    private final int emptyIconRes;

    public AlbumsFragment() {
        emptyTextRes = R.string.no_albums_found;
        emptyIconRes = R.drawable.icon_album;
    }

    @Override
    public Pair<AlbumAdapter, RecyclerView.LayoutManager> createLayout(Context context) {
        // Each call builds a new adapter and a grid layout with two columns.
        return kotlin.TuplesKt.to(new AlbumAdapter(), new GridLayoutManager(context, 2));
    }

    @Override
    public kotlin.jvm.functions.Function2<Album, Integer, kotlin.Unit> getClickListener() {
        return onAlbumClick;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public LiveData<ArrayList<Album>> getItemsLiveData() {
        UniqueActivity uniqueActivity = getUniqueActivity();
        // Any missing link (no activity, no view model, no albums LiveData) falls back to a new
        // empty MutableLiveData, which has no value and is a different instance on each call.
        if (uniqueActivity != null) {
            MusicViewModel viewModel = uniqueActivity.getMusicViewModel();
            if (viewModel != null) {
                LiveData albums = viewModel.getAlbums(false);
                if (albums != null) {
                    return albums;
                }
            }
        }
        return new MutableLiveData<>();
    }

    @Override
    public kotlin.jvm.functions.Function2<Album, Integer, kotlin.Unit> getLongClickListener() {
        return onAlbumMenuClick;
    }

    @Override
    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    @Override
    public int getEmptyTextRes() {
        return emptyTextRes;
    }

    @Override
    public String getTitle() {
        StringBuilder builder = new StringBuilder();
        ArrayList<Album> list = getItemsLiveData().getValue();
        // A null list value gives "No Albums". A list of 12 gives "12 Albums", and an empty list
        // gives "0 Albums".
        return builder.append(list != null ? Integer.valueOf(list.size()) : "No").append(" Albums").toString();
    }

    @Override
    public boolean filterItem(Album model, String query) {
        // Case-insensitive substring match on the title, so the query "road" keeps "Abbey Road".
        return kotlin.text.StringsKt.contains(model.getTitle(), query, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps views of the destroyed hierarchy from being returned
        // after the view is recreated.
        clearViewCache();
    }

    @Override
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A miss looks the view up under the root and caches it. With no root view yet, null is
        // returned and nothing is cached.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}

package app.ui.library;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.j_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.startup.R;
import ml.dcxo.x.obwei.adapter.AlbumAdapter;
import ml.dcxo.x.obwei.cleanup.GridSpacingDecoration;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.Album;
import ml.dcxo.x.obwei.model.MusicViewModel;
import app.player.ui.UniqueActivity;

/**
 * Album grid in the library screen, with two columns, title search, and tap and long-press
 * handlers.
 */
public final class AlbumsFragment extends SearchListFragment<Album, AlbumAdapter> {
    private HashMap viewCache;
    /**
     * Handlers are created once per fragment so the adapter keeps receiving the same listener
     * instances.
     */
    private final d.e.a.p<Album, Integer, d.s> onAlbumClick = (d.e.a.p) new AlbumPlayHandler(this);
    private final d.e.a.p<Album, Integer, d.s> onAlbumMenuClick = (d.e.a.p) new AlbumMenuHandler(this);
    // default spacing values
    private final RecyclerView.ItemDecoration itemDecoration2 = new GridSpacingDecoration(0, 0, 3, null);
    private final int emptyTextRes;
    private final int emptyIconRes;

    public AlbumsFragment() {
        emptyTextRes = R.string.no_albums_found;
        emptyIconRes = R.drawable.icon_album;
    }

    @Override
    public j_2<AlbumAdapter, RecyclerView.LayoutManager> createLayout(Context context) {
        // Two columns; the spacing decoration is configured separately and should stay consistent
        // with this span.
        return d.o.a(new AlbumAdapter(), new GridLayoutManager(context, 2));
    }

    @Override
    public d.e.a.p<Album, Integer, d.s> getClickListener() {
        return onAlbumClick;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration2;
    }

    @Override
    public LiveData<ArrayList<Album>> getItemsLiveData() {
        UniqueActivity uniqueActivity = getUniqueActivity();
        if (uniqueActivity != null) {
            MusicViewModel viewModel = uniqueActivity.getMusicViewModel();
            if (viewModel != null) {
                // Without an activity or view model an empty live value is returned, so callers
                // never see null and the list shows its empty state.
                LiveData albums = MusicViewModel.getAlbums(viewModel, false, 1, null);
                if (albums != null) {
                    return albums;
                }
            }
        }
        return new s<>();
    }

    @Override
    public d.e.a.p<Album, Integer, d.s> getLongClickListener() {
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
        // With no loaded value yet the title reads "No Albums"; an empty list gives "0 Albums",
        // e.g. 12 items give "12 Albums".
        ArrayList<Album> list = (ArrayList) getItemsLiveData().a();
        return builder.append(list != null ? (Object) Integer.valueOf(list.size()) : "No").append(" Albums").toString();
    }

    @Override
    public boolean filterItem(Album model, String query) {
        // Matches albums whose title contains the query, ignoring case.
        return d.j.f_2.a((CharSequence) model.getTitle(), (CharSequence) query, true);
    }

    @Override
    public void P() {
        super.P();
        // The cache holds views of the destroyed view tree, so it is cleared here to avoid
        // returning stale views.
        _$_clearFindViewByIdCache();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A lookup that found no view is cached as null and retried on the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = C();
            // Returns null before the view exists, without caching anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}

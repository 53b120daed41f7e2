/*
 * Artist tab of the library: a searchable two-column grid whose data, click behaviour, empty state
 * and title are supplied to the list base class through overrides. Items come from the activity's
 * music view model. Taps go to ArtistPlayHandler and long presses to ArtistMenuHandler, both bound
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
import ml.dcxo.x.obwei.adapter.ArtistsAdapter;
import ml.dcxo.x.obwei.cleanup.GridSpacingDecoration;
import ml.dcxo.x.obwei.menu.SearchListFragment;
import ml.dcxo.x.obwei.model.Artist;
import ml.dcxo.x.obwei.model.MusicViewModel;
import app.player.ui.UniqueActivity;

public final class ArtistsFragment extends SearchListFragment<Artist, ArtistsAdapter> {
    private HashMap viewCache;
    // default spacing values
    private final RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration();
    private final kotlin.jvm.functions.Function2<Artist, Integer, kotlin.Unit> onArtistClick = new ArtistPlayHandler(this);
    private final kotlin.jvm.functions.Function2<Artist, Integer, kotlin.Unit> onArtistMenuClick = new ArtistMenuHandler(this);
    private final int emptyTextRes;
    private final int emptyIconRes;

    public ArtistsFragment() {
        emptyTextRes = R.string.no_artists_found;
        emptyIconRes = R.drawable.icon_person;
    }

    @Override
    public Pair<ArtistsAdapter, RecyclerView.LayoutManager> createLayout(Context context) {
        // Each call builds a new adapter and a grid layout with two columns.
        return kotlin.TuplesKt.to(new ArtistsAdapter(), new GridLayoutManager(context, 2));
    }

    @Override
    public kotlin.jvm.functions.Function2<Artist, Integer, kotlin.Unit> getClickListener() {
        return onArtistClick;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public LiveData<ArrayList<Artist>> getItemsLiveData() {
        UniqueActivity uniqueActivity = getUniqueActivity();
        // Any missing link (no activity, no view model, no artists LiveData) falls back to a new
        // empty MutableLiveData, which has no value and is a different instance on each call.
        if (uniqueActivity != null) {
            MusicViewModel viewModel = uniqueActivity.getMusicViewModel();
            if (viewModel != null) {
                LiveData artists = viewModel.getArtists(false);
                if (artists != null) {
                    return artists;
                }
            }
        }
        return new MutableLiveData<>();
    }

    @Override
    public kotlin.jvm.functions.Function2<Artist, Integer, kotlin.Unit> getLongClickListener() {
        return onArtistMenuClick;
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
        ArrayList<Artist> list = getItemsLiveData().getValue();
        // A null list value gives "No Artists". A list of 5 gives "5 Artists", and an empty list
        // gives "0 Artists".
        return builder.append(list != null ? Integer.valueOf(list.size()) : "No").append(" Artists").toString();
    }

    @Override
    public boolean filterItem(Artist model, String query) {
        // Case-insensitive substring match on the name, so the query "beat" keeps "The Beatles".
        return kotlin.text.StringsKt.contains(model.getName(), query, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views of the destroyed hierarchy from being returned once the view
        // is recreated.
        clearViewCache();
    }

    @Override
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A miss looks the view up under the root and caches it. Without a root view, null is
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

/*
 * Fragment that lists a playlist's songs from a LiveData. Tapping a row plays the song and
 * long-pressing opens an options sheet. Companion.newInstance stores the playlist and padding
 * LiveData before any view exists. initViews then builds the adapter, attaches observers that keep
 * the title, rows and bottom padding current, and adds a scroll listener that toggles the title's
 * selected state. Row events reach the private handlers through ClickItemRef and LongClickItemRef
 * via the static access methods. onDestroyView removes the scroll listeners and empties the view
 * cache.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import app.startup.R;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.SongListAdapter;
import ml.dcxo.x.obwei.cleanup.DimenUtil;
import ml.dcxo.x.obwei.menu.BaseCoroutineFragment;
import ml.dcxo.x.obwei.model.Playlist;
import ml.dcxo.x.obwei.model.Song;
import app.music.service.PlaybackControl;
import ml.dcxo.x.obwei.ui.dialog.SongOptionsFragment;

public final class PlaylistTracksFragment extends BaseCoroutineFragment {

    ///////////////////////////////////////////////////////////////////////////
    // Companion
    ///////////////////////////////////////////////////////////////////////////

    public static final Companion Companion = new Companion(null);

    /**
     * Static bridge so ClickItemRef, a separate class, can reach the private onClickItem.
     */
    public static final void accessOnClickItem(PlaylistTracksFragment playlistTracksFragment, Song song, int position) {
        playlistTracksFragment.onClickItem(song, position);
    }

    /**
     * The same bridge for onLongClickItem, used by LongClickItemRef.
     */
    public static final void accessOnLongClickItem(PlaylistTracksFragment playlistTracksFragment, Song song, int position) {
        playlistTracksFragment.onLongClickItem(song, position);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    private final int layoutId = R.layout.fragment_playlist_tracks;
    /**
     * Must be set, through newInstance or setPlaylist, before initViews or onClickItem run; while
     * it is null both throw UninitializedPropertyAccessException.
     */
    public LiveData<Playlist> playlist;
    /**
     * Optional. When null, no padding observer is attached and the list keeps its layout padding.
     */
    private LiveData<Boolean> paddingData;
    /**
     * Emptied on view teardown; a null map is tolerated.
     */
    private HashMap viewCache;

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroyView() {
        // The list is handled before super.onDestroyView() while the view is still reachable.
        View view = getView();
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.detailsRv);
            if (recyclerView != null) {
                // Removes every scroll listener, including the PlaylistScrollListener added in
                // initViews, so none stays attached to the list being torn down.
                recyclerView.clearOnScrollListeners();
            }
        }
        super.onDestroyView();
        // The cache is cleared only after the base teardown has run.
        clearViewCache();
    }

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Accepts null, which means no padding updates.
     */
    public final void setPaddingData(LiveData<Boolean> liveData) {
        this.paddingData = liveData;
    }

    public final void setPlaylist(LiveData<Playlist> liveData) {
        // Rejects null.
        Intrinsics.checkParameterIsNotNull(liveData, "<set-?>");
        this.playlist = liveData;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Handling
    ///////////////////////////////////////////////////////////////////////////

    private final void onClickItem(Song song, int position) {
        // With no music service, a tap is ignored.
        PlaybackControl musicService = getMusicService();
        if (musicService != null) {
            LiveData<Playlist> liveData = this.playlist;
            if (liveData != null) {
                // The track list comes from the LiveData's current value at tap time, not from the
                // adapter.
                Playlist current = liveData.getValue();
                ArrayList<Song> tracks = null;
                if (current != null) {
                    tracks = current.getTrackList();
                }
                // If the playlist has no value yet or no track list, play receives an empty list.
                if (tracks == null) {
                    tracks = new ArrayList<>();
                }
                // The row index from the adapter is passed unchanged as the index into tracks.
                musicService.play(song, tracks, position);
            } else {
                // Reached only when playlist was never set. This call always throws, so the throw
                // null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("playlist");
                throw null;
            }
        }
    }

    private final void onLongClickItem(Song song, int position) {
        PlaybackControl musicService = getMusicService();
        if (musicService != null) {
            // The options sheet gets a QueueScrollAction bound to this fragment, the song and its
            // row, along with the music service and the row position.
            DialogFragment dialog = SongOptionsFragment.Companion.newInstanceWithCallbacks(song, new QueueScrollAction(this, song, position), musicService, position);
            FragmentManager manager = getFragmentManager();
            // A detached fragment has no manager, and the sheet is then not shown.
            if (manager != null) {
                // The tag names the sheet inside the fragment manager.
                dialog.show(manager, "X_SONG_BOTTOM_DIALOG_X");
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    protected void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initViews(view);
        // A clickable root takes taps, so they do not pass through to views underneath.
        view.setOnClickListener(NoOpClickListener.INSTANCE);

        TextView textView = (TextView) view.findViewById(ViewIds.title);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.title");
        // Top padding is the status bar height plus 8dp. For example, a 48px status bar at 2x
        // density gives 64px, so the title clears the status bar.
        int topPadding = DimenUtil.getStatusBarHeight() + DimenUtil.dpToPx(8);
        textView.setPadding(textView.getPaddingLeft(), topPadding, textView.getPaddingRight(), textView.getPaddingBottom());

        // Both click listeners are set before the adapter is attached to the list.
        SongListAdapter songAdapter = new SongListAdapter();
        songAdapter.setClickListener(new ClickItemRef(this));
        songAdapter.setLongClickListener(new LongClickItemRef(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        LiveData<Playlist> liveData = this.playlist;
        if (liveData != null) {
            // Both observers are tied to this fragment's lifecycle, so LiveData removes them when
            // the fragment is destroyed.
            liveData.observe(this, new PlaylistObserver(this));
            LiveData<Boolean> paddingData = this.paddingData;
            if (paddingData != null) {
                // Padding is observed only when paddingData was supplied.
                paddingData.observe(this, new PaddingObserver(this));
            }
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.detailsRv);
            // The layout must contain detailsRv; without it this call throws. This is the listener
            // that onDestroyView clears.
            recyclerView.addOnScrollListener(new PlaylistScrollListener(this, songAdapter, layoutManager));
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "this");
            recyclerView.setAdapter(songAdapter);
            recyclerView.setLayoutManager(layoutManager);
            return;
        }
        // Reached when playlist was never assigned. It throws, and the throw null after it is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("playlist");
        throw null;
    }

    @Override // ml.dcxo.x.obwei.menu.BaseCoroutineFragment
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods / Boilerplate
    ///////////////////////////////////////////////////////////////////////////

    public static final class Companion {
        private Companion() {
        }

        /**
         * playlistData must be non-null and paddingData may be null. Both are only stored here and
         * are first observed in initViews.
         */
        public final PlaylistTracksFragment newInstance(LiveData<Playlist> playlistData, LiveData<Boolean> paddingData) {
            Intrinsics.checkParameterIsNotNull(playlistData, "playlist");
            PlaylistTracksFragment playlistTracksFragment = new PlaylistTracksFragment();
            playlistTracksFragment.setPlaylist(playlistData);
            playlistTracksFragment.setPaddingData(paddingData);
            return playlistTracksFragment;
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

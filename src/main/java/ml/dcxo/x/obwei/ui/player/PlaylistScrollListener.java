/*
 * Scroll listener for the playlist tracks list. It marks the fragment's title view selected while
 * the list is scrolled away from its top, and unselected once it is back there.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.SongListAdapter;

public final class PlaylistScrollListener extends RecyclerView.OnScrollListener {
    final PlaylistTracksFragment fragment;
    final SongListAdapter adapter;
    final LinearLayoutManager layoutManager;

    PlaylistScrollListener(PlaylistTracksFragment playlistTracksFragment, SongListAdapter songListAdapter, LinearLayoutManager linearLayoutManager) {
        this.fragment = playlistTracksFragment;
        this.adapter = songListAdapter;
        this.layoutManager = linearLayoutManager;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        View view = this.fragment.getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(ViewIds.title);
            if (textView != null) {
                // canScrollVertically(-1) is true only when content lies above. At the top of the
                // list, or when the whole list fits on screen, the title is therefore deselected.
                // The check runs on every scroll callback, whatever dx and dy are.
                textView.setSelected(recyclerView.canScrollVertically(-1));
            }
        }
    }
}

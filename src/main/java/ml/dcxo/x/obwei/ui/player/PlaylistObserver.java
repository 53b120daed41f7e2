package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.SongListAdapter;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import ml.dcxo.x.obwei.model.Playlist;

/**
 * Updates the title and the track list on each playlist emission; the list update is skipped
 * unless the adapter is a SongListAdapter.
 */
final class PlaylistObserver<T> implements Observer<Playlist> {
    final PlaylistTracksFragment fragment;

    PlaylistObserver(PlaylistTracksFragment playlistTracksFragment) {
        this.fragment = playlistTracksFragment;
    }

    @Override
    public final void onChanged(Playlist it) {
        DiffListAdapter songListAdapter;
        View view = this.fragment.getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(ViewIds.title);
            if (textView != null) {
                textView.setText(it.getName());
            }
        }
        View view2 = this.fragment.getView();
        if (view2 != null) {
            RecyclerView recyclerView = (RecyclerView) view2.findViewById(ViewIds.detailsRv);
            // The view or the list may be gone, so each lookup falls back to null.
            RecyclerView.Adapter mAdapter = recyclerView != null ? recyclerView.getAdapter() : null;
            songListAdapter = (SongListAdapter) (mAdapter instanceof SongListAdapter ? mAdapter : null);
        } else {
            songListAdapter = null;
        }
        if (songListAdapter != null) {
            songListAdapter.setItems(it.getTrackList());
        }
    }
}

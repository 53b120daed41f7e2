/*
 * Observer that redraws the playlist screen when its Playlist LiveData changes. The name goes into
 * the title view and the track list into the detailsRv adapter. Each step looks up its view again
 * and quietly does nothing if the fragment has no view, the widget is missing, or the adapter is
 * not a SongListAdapter.
 */
package ml.dcxo.x.obwei.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.startup.ViewIds;
import ml.dcxo.x.obwei.adapter.SongListAdapter;
import ml.dcxo.x.obwei.menu.DiffListAdapter;
import ml.dcxo.x.obwei.model.Playlist;

final class PlaylistObserver implements Observer<Playlist> {
    final PlaylistTracksFragment fragment;

    PlaylistObserver(PlaylistTracksFragment playlistTracksFragment) {
        this.fragment = playlistTracksFragment;
    }

    @Override
    public final void onChanged(Playlist playlist) {
        DiffListAdapter songListAdapter;
        View view = this.fragment.getView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(ViewIds.title);
            if (textView != null) {
                // A null playlist throws a NullPointerException here.
                textView.setText(playlist.getName());
            }
        }
        View root = this.fragment.getView();
        if (root != null) {
            RecyclerView recyclerView = (RecyclerView) root.findViewById(ViewIds.detailsRv);
            RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
            // An adapter of any other type is treated like no adapter, so the track update is
            // skipped.
            songListAdapter = (SongListAdapter) (adapter instanceof SongListAdapter ? adapter : null);
        } else {
            songListAdapter = null;
        }
        if (songListAdapter != null) {
            // The adapter receives the playlist's own track list, not a copy made here.
            songListAdapter.setItems(playlist.getTrackList());
        }
    }
}

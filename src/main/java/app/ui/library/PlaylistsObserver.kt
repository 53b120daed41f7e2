/*
 * Reacts to each new playlist list by showing either the empty-state view or the recycler, and
 * gives a non-empty list to the recycler's adapter.
 */
package app.ui.library

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import android.widget.RelativeLayout
import app.startup.ViewIds
import ml.dcxo.x.obwei.adapter.PlaylistsAdapter
import ml.dcxo.x.obwei.model.Playlist

// shows the empty-state view or the playlist list, and hands new playlists to the adapter
internal class PlaylistsObserver(val fragment: NavHomeFragment): Observer<ArrayList<Playlist>> {

    override fun onChanged(item: ArrayList<Playlist>) {
        // The two visibilities are always opposite; if the fragment has no view yet, the safe
        // calls skip both.
        fragment.view?.findViewById<RelativeLayout>(ViewIds.noContentView)?.visibility = if (item.isNotEmpty()) View.GONE else View.VISIBLE
        fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerNav)?.visibility = if (item.isNotEmpty()) View.VISIBLE else View.GONE
        // An empty list never reaches the adapter, which keeps its previous items behind the
        // hidden recycler.
        if (item.isNotEmpty()) {
            (fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerNav)
                ?.adapter as PlaylistsAdapter).setItems(item)
        }
    }
}

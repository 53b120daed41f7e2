package ml.dcxo.x.obwei.menu

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.model.Song

/**
 * The song list part of a detail screen: the tracks in `detailsRv` (a tap plays the track within
 * them, a long press opens its options sheet), the close button, and room for the mini player.
 */
abstract class SongListFragment : BaseCoroutineFragment(), SongSource {

    /** Drops a row once an options sheet removed its song; the sheets call it with the row's position. */
    @Suppress("UNCHECKED_CAST")
    val notifyRemove: (Int) -> Unit = NotifyRemovedLambda(this) as (Int) -> Unit

    override fun getLayoutId(): Int = R.layout.fragment_details

    /** The adapter of the track rows. */
    abstract fun createAdapter(): DiffListAdapter<Song, *>

    override fun initViews(view: View) {
        super.initViews(view)
        // The screen lies over the library: taps on its empty parts must not reach the list below.
        view.setOnClickListener(NoOpClickListener.instance)
        view.findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(CloseActivityClickListener(this))
        // A new adapter is made for each view, and its listeners are set before it is attached.
        val adapter = createAdapter()
        @Suppress("UNCHECKED_CAST")
        adapter.setClickListener(EnqueueSongLambda(this, this) as (Song, Int) -> Unit)
        @Suppress("UNCHECKED_CAST")
        adapter.setLongClickListener(TrackDialogLambda(this) as (Song, Int) -> Unit)
        // With no detailsRv in the layout, the list stays unset and showTracks does nothing.
        view.findViewById<RecyclerView>(R.id.detailsRv)?.apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The margin the activity reports is applied while this view lives, leaving room for the
        // mini player.
        uniqueActivity?.navMargin()?.observe(viewLifecycleOwner, PaddingObserver(this))
    }

    private fun tracksAdapter(): DiffListAdapter<Song, *>? {
        @Suppress("UNCHECKED_CAST")
        return view?.findViewById<RecyclerView>(R.id.detailsRv)?.adapter as DiffListAdapter<Song, *>?
    }

    /** Shows these tracks. */
    fun showTracks(tracks: ArrayList<Song>) {
        // The adapter gets a copy, so later changes to the caller's list do not reach the rows.
        tracksAdapter()?.setItems(ArrayList(tracks))
    }

    /** A copy of the shown tracks, so later changes to the list do not reach the queue. */
    override fun getShownTracks(): ArrayList<Song> = ArrayList(tracksAdapter()?.data.orEmpty())
}

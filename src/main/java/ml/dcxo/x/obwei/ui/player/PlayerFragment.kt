package ml.dcxo.x.obwei.ui.player

import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.music.service.MusicService
import app.startup.AlbumResult
import app.startup.R
import app.startup.ViewIds
import ml.dcxo.x.obwei.adapters.QueueAdapter
import ml.dcxo.x.obwei.cleanup.ImageLoader
import ml.dcxo.x.obwei.cleanup.TimeFormatter
import ml.dcxo.x.obwei.menu.BaseCoroutineFragment
import ml.dcxo.x.obwei.model.Song

/**
 * The full player (tag [PLAYER_TAG]): the art pager, the title, the seek bar with the elapsed and
 * total time, play/pause, previous, next, the shuffle and repeat modes, the queue panel (drag a
 * row to move it, swipe it away, tap it to play it) and the menu (clear the queue, edit the song's
 * tags, the equaliser). It watches the service's state, queue and progress that the activity hands
 * it through [updateServiceState], [updateQueue] and [updateProgress].
 */
class PlayerFragment : BaseCoroutineFragment(), AlbumArtCallback {
    /** The last state shown, so only what changed is redrawn. */
    private var lastState: MusicService.ServiceState? = null

    /** True in the queueStart state, where paging the art plays the page's song. */
    private var queueExpanded = true

    /**
     * These are lazy, so each observer is made once per fragment and reused by every view.
     */
    private val stateObserver by lazy { ServiceStateObserver(this) }
    private val queueObserver by lazy { QueueObserver(this) }
    private val progressObserver by lazy { ProgressObserver(this) }

    /** The colours of the current song's art. */
    private val colors = MutableLiveData<AlbumResult>()

    /** The service's LiveData: its state, its queue and the progress in the song. */
    private var stateData: Any? by ShuffleProperty(null, null, this)
    private var songsData: Any? by PlaylistProperty(null, null, this)
    private var progressData: Any? by RepeatProperty(null, null, this)

    private var itemTouchHelper: ItemTouchHelper? = null
    private var artsAdapter: AlbumArtsAdapter? = null

    override fun getLayoutId() = R.layout.fragment_player

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps on empty parts of the player do not reach the library under it.
        view.setOnClickListener(NoOpClickListener.INSTANCE)
        (getViewById(ViewIds.toolbar) as Toolbar).apply {
            setOnMenuItemClickListener(MenuClickListener(this@PlayerFragment))
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
        // The player layout must hold these views, and a missing one throws here.
        getViewById(ViewIds.playPauseButton)!!.setOnClickListener(PlayPauseClickListener(this))
        getViewById(R.id.nextButton)!!.setOnClickListener(NextClickListener(this))
        getViewById(R.id.previousButton)!!.setOnClickListener(PreviousClickListener(this))
        // The toggle reads the last shown state. With no state yet, shuffle is turned on.
        getViewById(ViewIds.shuffleButton)!!.setOnClickListener { musicService?.setShuffle(lastState?.isShuffle != true) }
        // With no state yet, the repeat mode goes to ALL (see nextRepeatMode).
        getViewById(ViewIds.repeatButton)!!.setOnClickListener { musicService?.setRepeatMode(nextRepeatMode(lastState?.repeatMode)) }
        // Without a service the title says so, and a tap binds it.
        getViewById(ViewIds.playerSongTitle)!!.setOnClickListener(BindClickListener(this))
        (getViewById(ViewIds.progressSeekBar) as SeekBar).setOnSeekBarChangeListener(SeekBarListener(this))

        // The adapter is kept so queue changes and colour look-ups reach the pager's pages.
        val adapter = AlbumArtsAdapter(this).also { artsAdapter = it }
        (getViewById(ViewIds.viewPager) as ViewPager).apply {
            this.adapter = adapter
            setPageTransformer(false, CardPageTransformer.INSTANCE)
            addOnPageChangeListener(PageChangeListener(this@PlayerFragment))
            // This returns the pager to the current song after a scroll made while the queue is
            // folded.
            addOnPageChangeListener(SnapBack())
        }

        @Suppress("UNCHECKED_CAST")
        val queueAdapter = QueueAdapter(StartDragReference(this) as (QueueAdapter.QueueVH) -> Unit)
        @Suppress("UNCHECKED_CAST")
        queueAdapter.setClickListener(VolumeAction(this, view) as (Song, Int) -> Unit)
        val queueRv = getViewById(ViewIds.queueRv) as RecyclerView
        queueRv.layoutManager = LinearLayoutManager(requireContext())
        queueRv.adapter = queueAdapter
        // Rows move up and down by drag and leave with a swipe to either side.
        itemTouchHelper = ItemTouchHelper(DragSwipeCallback(this, ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)).also { it.attachToRecyclerView(queueRv) }

        (view as MotionLayout).setTransitionListener(QueueTransitionListener(this))
        // The art's colours are observed only while this view lives.
        colors.observe(viewLifecycleOwner, QueueObserverAdapter(this))
        // Without a unique activity, the service's LiveData stay unset until they are handed over.
        uniqueActivity?.let {
            updateServiceState(it.serviceStateData as LiveData<*>?)
            updateQueue(it.queueData as LiveData<*>?)
            updateProgress(it.progressData as LiveData<*>?)
        }
    }

    override fun onDestroyView() {
        // The helper is detached so it lets go of the old list.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        artsAdapter = null
        // A new view starts from nothing, so every part of the next state is drawn.
        lastState = null
        super.onDestroyView()
    }

    /** The queue as the service last sent it. */
    @Suppress("UNCHECKED_CAST")
    fun getQueue(): LiveData<ArrayList<Song>>? = songsData as LiveData<ArrayList<Song>>?

    /** The service's state. */
    fun updateServiceState(data: LiveData<*>?) {
        // Passing the same LiveData again does not reassign it, so its delegate does not act on it
        // twice.
        if (data !== stateData) stateData = data
    }

    fun updateQueue(data: LiveData<*>?) {
        if (data !== songsData) songsData = data
    }

    /** The progress in the current song, in ms. */
    fun updateProgress(data: LiveData<*>?) {
        if (data !== progressData) progressData = data
    }

    /** A page's art: its colours become the player's when the page is the current song's. */
    override fun onAlbumArtLoaded(result: AlbumResult?) {
        // A null result falls back to the default colours, so a previous song's colours do not
        // linger.
        colors.value = result ?: AlbumResult.default
    }

    private fun startDragFunc(holder: QueueAdapter.QueueVH) {
        itemTouchHelper?.startDrag(holder)
    }

    private fun updateSong(song: Song) {
        (getViewById(ViewIds.playerSongTitle) as? TextView)?.text = song.title.ifEmpty { getString(R.string.player_nothing_playing) }
        (getViewById(ViewIds.songDuration) as? TextView)?.text = TimeFormatter.format(song.duration.toInt())
        (getViewById(ViewIds.progressSeekBar) as? SeekBar)?.max = song.duration.toInt()
        // These are this album's colours if its page has loaded them, else the default ones.
        onAlbumArtLoaded(artsAdapter?.colorsOf(song))
    }

    private fun updatePosition(position: Int) = showPage(position)

    private fun updateShuffle(shuffle: Boolean) {
        // A mode that is off is dimmed to alpha OFF (0.4), not hidden.
        getViewById(ViewIds.shuffleButton)?.alpha = if (shuffle) 1f else OFF
    }

    private fun updateRepeatMode(repeatMode: Int) {
        (getViewById(ViewIds.repeatButton) as? ImageButton)?.apply {
            // ONE has its own icon. ALL and NONE share one, and NONE is dimmed.
            setImageResource(if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) R.drawable.icon_repeat_one else R.drawable.icon_repeat)
            alpha = if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) OFF else 1f
        }
    }

    private fun updatePlaybackState(state: PlaybackStateCompat) {
        // Any state but playing, such as paused, buffering or stopped, shows the play button.
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING
        (getViewById(ViewIds.playPauseButton) as? ImageButton)?.apply {
            setImageResource(if (playing) R.drawable.icon_pause else R.drawable.icon_play)
            contentDescription = getString(if (playing) R.string.player_pause else R.string.player_play)
        }
    }

    private fun showQueue(queue: ArrayList<Song>) {
        ((getViewById(ViewIds.queueRv) as? RecyclerView)?.adapter as? QueueAdapter)?.apply {
            // The numbers of moved rows change too, so every row is redrawn.
            setItems(ArrayList(queue))
            // The numbers of moved rows change too.
            notifyItemRangeChanged(0, itemCount)
        }
        // Replacing the pages would otherwise count as the user's paging and play a song.
        withoutPaging { artsAdapter?.songs = ArrayList(queue) }
        // The pager then turns to the service's song in the new queue.
        lastState?.let { showPage(it.position) }
    }

    private fun updateAlbumResult(result: AlbumResult) {
        val view = view ?: return
        view.setBackgroundColor(result.backgroundColor)
        for (id in intArrayOf(ViewIds.playerSongTitle, ViewIds.currentPlayerProgress, ViewIds.songDuration)) {
            (getViewById(id) as? TextView)?.setTextColor(result.textColor)
        }
        val tint = ColorStateList.valueOf(result.textColor)
        for (id in intArrayOf(ViewIds.shuffleButton, R.id.previousButton, ViewIds.playPauseButton, R.id.nextButton, ViewIds.repeatButton)) {
            (getViewById(id) as? ImageView)?.let { ImageViewCompat.setImageTintList(it, tint) }
        }
    }

    /** Turns to the service's song; that is no user's paging, so nothing is played for it. */
    private fun showPage(position: Int) {
        val pager = getViewById(ViewIds.viewPager) as? ViewPager ?: return
        // For a position out of range (for example, an empty queue) or the page already shown,
        // nothing moves.
        if (position < 0 || position >= (pager.adapter?.count ?: 0) || pager.currentItem == position) return
        // Only a step to a neighbouring page is animated. From 2 to 3 the pager scrolls, and from
        // 2 to 7 it jumps.
        withoutPaging { pager.setCurrentItem(position, Math.abs(pager.currentItem - position) == 1) }
    }

    private inline fun withoutPaging(block: () -> Unit) {
        // queueExpanded is restored even if block throws. While it is false, page changes play
        // nothing.
        val expanded = queueExpanded
        queueExpanded = false
        try {
            block()
        } finally {
            queueExpanded = expanded
        }
    }

    /** With the queue folded, paging plays nothing, so the pager returns to the current song. */
    private inner class SnapBack : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            // This waits until the scroll ends, so the user's drag finishes before the pager turns
            // back.
            if (state == ViewPager.SCROLL_STATE_IDLE && !queueExpanded) lastState?.let { showPage(it.position) }
        }
    }

    /** The art of each song of the queue, one page each; a page's colours go to the player. */
    class AlbumArtsAdapter(private val fragment: PlayerFragment) : PagerAdapter() {
        /**
         * list reads this back as an ArrayList<Song>, so only such lists belong here.
         */
        var songs: Any? by AlbumArtsProperty(null, ArrayList<Song>(), this)

        /** The colours of each album's art, once loaded. */
        private val colors = HashMap<Int, AlbumResult?>()

        @Suppress("UNCHECKED_CAST")
        private val list: ArrayList<Song>
            get() = songs as ArrayList<Song>

        fun colorsOf(song: Song): AlbumResult? = colors[song.albumId]

        override fun getCount() = list.size

        override fun isViewFromObject(view: View, page: Any) = view === page

        /** Pages are made anew after every change of the queue. */
        override fun getItemPosition(page: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(container.context).inflate(R.layout.page_album_art, container, false)
            val song = list[position]
            val art = page.findViewById<ImageView>(ViewIds.albumArt)
            // The callback keeps its page's song, and the colours reach the player only while that
            // song is the current one.
            val callback = AlbumArtCallback { result ->
                colors[song.albumId] = result
                if (fragment.lastState?.song == song) fragment.onAlbumArtLoaded(result)
            }
            // A failed load shows the error picture.
            ImageLoader.with(art).asAlbumArtPair().load(song.albumArtUri)
                .error(R.drawable.drawable_error_album_art_album)
                .into(AlbumArtTarget(callback, page, art))
            container.addView(page)
            // The page view is its own key object (see isViewFromObject).
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }
    }

    companion object {
        const val PLAYER_TAG = "X_FRAGMENT_PLAYER_TAG_X"
        /**
         * This is the alpha of a mode that is off.
         */
        private const val OFF = 0.4f

        /** NONE, then ALL, then ONE, then NONE again. */
        private fun nextRepeatMode(mode: Int?) = when (mode) {
            // A null mode, meaning no state yet, counts as NONE.
            PlaybackStateCompat.REPEAT_MODE_NONE, null -> PlaybackStateCompat.REPEAT_MODE_ALL
            PlaybackStateCompat.REPEAT_MODE_ALL -> PlaybackStateCompat.REPEAT_MODE_ONE
            else -> PlaybackStateCompat.REPEAT_MODE_NONE
        }

        /**
         * These accessors let the listeners and observers of this package act on the player.
         */
        @JvmStatic
        fun accessGetLastState(fragment: PlayerFragment) = fragment.lastState

        @JvmStatic
        fun accessSetLastState(fragment: PlayerFragment, state: MusicService.ServiceState?) {
            fragment.lastState = state
        }

        @JvmStatic
        fun accessUpdateSong(fragment: PlayerFragment, song: Song) = fragment.updateSong(song)

        @JvmStatic
        fun accessUpdatePosition(fragment: PlayerFragment, position: Int) = fragment.updatePosition(position)

        @JvmStatic
        fun accessUpdateShuffle(fragment: PlayerFragment, shuffle: Boolean) = fragment.updateShuffle(shuffle)

        @JvmStatic
        fun accessUpdateRepeatMode(fragment: PlayerFragment, repeatMode: Int) = fragment.updateRepeatMode(repeatMode)

        @JvmStatic
        fun accessUpdatePlaybackState(fragment: PlayerFragment, state: PlaybackStateCompat) = fragment.updatePlaybackState(state)

        @JvmStatic
        fun accessUpdateQueue(fragment: PlayerFragment, queue: ArrayList<Song>) = fragment.showQueue(queue)

        @JvmStatic
        fun accessUpdateAlbumResult(fragment: PlayerFragment, result: AlbumResult) = fragment.updateAlbumResult(result)

        /** The queue's observer. */
        @JvmStatic
        fun accessGetQueueObserver(fragment: PlayerFragment): Observer<ArrayList<Song>> = fragment.queueObserver

        /** The progress's observer. */
        @JvmStatic
        fun accessGetProgressObserver(fragment: PlayerFragment): Observer<Int> = fragment.progressObserver

        /** The state's observer; the state carries the shuffle mode among the rest. */
        @JvmStatic
        fun accessGetStateObserver(fragment: PlayerFragment): Observer<MusicService.ServiceState> = fragment.stateObserver

        /**
         * True means paging plays the page's song, and withoutPaging makes it false for a while.
         */
        @JvmStatic
        fun isQueueExpanded(fragment: PlayerFragment) = fragment.queueExpanded

        @JvmStatic
        fun setQueueExpanded(fragment: PlayerFragment, expanded: Boolean) {
            fragment.queueExpanded = expanded
        }

        /**
         * This jumps to the row without animation.
         */
        @JvmStatic
        fun scrollQueue(fragment: PlayerFragment, queue: RecyclerView, position: Int) = queue.scrollToPosition(position)

        @JvmStatic
        fun startDrag(fragment: PlayerFragment, holder: QueueAdapter.QueueVH) = fragment.startDragFunc(holder)
    }
}

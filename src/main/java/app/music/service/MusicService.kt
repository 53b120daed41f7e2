package app.music.service

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ml.dcxo.x.obwei.cleanup.SettingsStore
import ml.dcxo.x.obwei.model.Song
import ml.musicplayer.db.queue.Queue
import ml.musicplayer.db.queue.QueueDB

/**
 * The playback service. It plays the queue with a MediaPlayer, in order, shuffled or repeated;
 * hands the activity a [PlaybackControl] and its state, queue and progress as LiveData through
 * its binder; keeps a media session and a media notification; saves the queue in the Room queue
 * database and restores it when it starts; keeps repeat and shuffle in the SettingsStore.
 */
class MusicService : Service(), CoroutineScope {
    /**
     * Main thread, so every launch may touch the player and the LiveData. SupervisorJob keeps one
     * failed launch from cancelling the others, and LOG_ERRORS logs the failure instead of
     * crashing.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob() + LOG_ERRORS

    lateinit var mediaSession: MediaSessionCompat
        private set
    private lateinit var notificationHelper: NotificationHelper
    private lateinit var database: QueueDB
    private lateinit var settings: SettingsStore
    private lateinit var player: MediaPlayer
    /**
     * Created with the service, so the queue is empty until a restore or a play fills it.
     */
    private val holder = QueueHolder(this)
    private val controller = Controller()
    private val handler = Handler(Looper.getMainLooper())

    /** True once the player holds the current song, ready to start or seek. */
    private var prepared = false
    private var shuffle = false
    private var repeatMode = PlaybackStateCompat.REPEAT_MODE_NONE

    /** The state last published; one object per change of state, position or seek. */
    var playbackState: PlaybackStateCompat = stateOf(PlaybackStateCompat.STATE_NONE, 0)
        private set

    /** The song the player holds; each new one gets its session metadata and notification art. */
    var currentSong: Song = Song.getEmpty()
        private set(value) {
            // Compared by equals, so setting an equal song again does not reload metadata or art.
            val changed = value != field
            field = value
            if (changed) launch { MetadataLoader(this@MusicService).load() }
        }

    private val state = MutableLiveData<ServiceState>()
    private val queue = MutableLiveData<ArrayList<Song>>(ArrayList())
    /** The place in the current song, in ms, every half second while playing. */
    private val progress = MutableLiveData(0)

    /**
     * Polls the position only while playing; setState removes it before reposting, so at most one
     * chain runs.
     */
    private val tick = object : Runnable {
        override fun run() {
            // An unprepared player has no valid position, so progress keeps its last value.
            if (prepared) progress.value = player.currentPosition
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) handler.postDelayed(this, 500)
        }
    }

    override fun onCreate() {
        super.onCreate()
        settings = SettingsStore.companion.getInstanceFor(this)
        shuffle = settings.isShuffle
        repeatMode = settings.repeatMode
        database = Room.databaseBuilder(applicationContext, QueueDB::class.java, "queue.db").build()
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            setOnCompletionListener { onCompletion() }
        }
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setCallback(SessionCallback())
            setRepeatMode(repeatMode)
            setShuffleMode(if (shuffle) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
        }
        notificationHelper = NotificationHelper(this)
        // Observers get STATE_NONE and an empty song before any restore.
        publish()
        // Queued on the shared database thread, so it runs after the save and close of a service
        // destroyed just before.
        onDatabase { QueueRestorer(this@MusicService).restore() }
    }

    override fun onBind(intent: Intent): IBinder = ServiceBinder()

    /** The notification's buttons. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PREVIOUS -> controller.previous()
            ACTION_TOGGLE -> controller.playPause()
            ACTION_NEXT -> controller.next()
        }
        // Not recreated after the system kills it; a new start comes from a bind or a notification
        // button.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stops the tick before the player is released, since the tick reads its position.
        handler.removeCallbacksAndMessages(null)
        // Saves the place before release, while the player can still give it.
        if (prepared) holder.save(player.currentPosition)
        val db = database
        // Queued behind the save above on the single thread, so the row is written before the
        // database closes.
        onDatabase { db.close() }
        player.release()
        prepared = false
        notificationHelper.close()
        mediaSession.release()
        // Cancels pending launches such as metadata loads and restores, so none touches the
        // released player.
        cancel()
        super.onDestroy()
    }

    /** Runs [block] on the queue database's one thread, after every write asked for before. */
    internal fun onDatabase(block: suspend CoroutineScope.() -> Unit) {
        DATABASE_SCOPE.launch(block = block)
    }

    /** Loads the song at [index] and plays it, or leaves it paused at [offset] ms. */
    private fun load(index: Int, start: Boolean, offset: Int = 0) {
        // An out-of-range index, such as any index into an empty queue, empties the queue and
        // stops the service.
        val song = holder.queue.getOrNull(index) ?: return clear()
        // Set before preparing, so a song that fails to load still stays current.
        holder.position = index
        currentSong = song
        prepared = try {
            // setDataSource is only allowed on a reset (idle) player.
            player.reset()
            player.setDataSource(song.filePath)
            player.prepare()
            true
        } catch (e: Exception) { // a missing or unreadable file: IOException, IllegalStateException, ...
            Log.w(TAG, "cannot play ${song.filePath}", e)
            false
        }
        if (prepared && offset > 0) player.seekTo(offset)
        progress.value = if (prepared) offset else 0
        when {
            // In STATE_ERROR, playPause loads the same song again.
            !prepared -> setState(PlaybackStateCompat.STATE_ERROR)
            start -> startPlaying()
            else -> setState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    private fun startPlaying() {
        player.start()
        // Started as well as bound, it plays on when the activity goes.
        startService(Intent(this, MusicService::class.java))
        mediaSession.isActive = true
        setState(PlaybackStateCompat.STATE_PLAYING)
    }

    private fun pause() {
        player.pause()
        setState(PlaybackStateCompat.STATE_PAUSED)
        // Saved with the place, so a restore resumes here.
        holder.save(player.currentPosition)
    }

    /** The next song when one ends; after the last one without repeat, the first, paused. */
    private fun onCompletion() {
        val next = holder.nextIndex(repeatMode, fromUser = false)
        // The queue is kept and the first song waits paused, rather than everything being cleared.
        if (next >= 0) load(next, start = true) else load(0, start = false)
    }

    private fun clear() {
        player.reset()
        prepared = false
        holder.clear()
        currentSong = Song.getEmpty()
        progress.value = 0
        publishQueue()
        mediaSession.isActive = false
        setState(PlaybackStateCompat.STATE_NONE)
        // The service ends only once it is also unbound.
        stopSelf()
    }

    private fun setState(newState: Int) {
        playbackState = stateOf(newState, if (prepared) player.currentPosition.toLong() else 0)
        mediaSession.setPlaybackState(playbackState)
        publish()
        notificationHelper.update()
        handler.removeCallbacks(tick)
        // Reposted only in the playing state; removed for any other.
        if (newState == PlaybackStateCompat.STATE_PLAYING) handler.post(tick)
    }

    private fun publish() {
        state.value = ServiceState(playbackState, currentSong, holder.position, shuffle, repeatMode)
    }

    private fun publishQueue() {
        // A copy, because insertNext and append change the holder's list in place under the
        // observer.
        queue.value = ArrayList(holder.queue)
    }

    private fun restore(saved: Queue) {
        // A queue chosen since the service started wins over the saved one.
        if (holder.queue.isNotEmpty() || saved.queue.isNullOrEmpty()) return
        holder.restore(saved, shuffle)
        publishQueue()
        load(holder.position, start = false, offset = saved.songDurationPosition)
    }

    /** What the player shows: the state, the song, its place in the queue and the two modes. */
    data class ServiceState(
        val playbackState: PlaybackStateCompat,
        val song: Song,
        val position: Int,
        val isShuffle: Boolean,
        val repeatMode: Int
    )

    /** What the activity gets on binding. */
    inner class ServiceBinder : Binder() {
        val control: PlaybackControl get() = controller
        val state: LiveData<ServiceState> get() = this@MusicService.state
        val queue: LiveData<ArrayList<Song>> get() = this@MusicService.queue
        val progress: LiveData<Int> get() = this@MusicService.progress
        val audioSessionId: Int get() = player.audioSessionId
    }

    /** The UI's commands, run on the main thread. */
    private inner class Controller : PlaybackControl {
        override fun play(song: Song, queue: ArrayList<Song>, position: Int) {
            // An empty list is ignored here, while setQueue with an empty list clears.
            if (queue.isEmpty()) return
            // The list may be filtered while the position counts in it, so the song decides.
            val start = if (queue.getOrNull(position) == song) position else queue.indexOf(song).coerceAtLeast(0)
            holder.set(queue, start, shuffle)
            publishQueue()
            load(holder.position, start = true)
        }

        /** [context] and [position] say where the songs come from; only the songs are queued. */
        override fun playNext(songs: ArrayList<Song>, context: ArrayList<Song>, position: Int) {
            if (songs.isEmpty()) return
            // With nothing queued, the songs become the whole queue and play.
            if (holder.queue.isEmpty()) return play(songs[0], songs, 0)
            holder.insertNext(songs)
            publishQueue()
        }

        override fun addToQueue(songs: ArrayList<Song>, context: ArrayList<Song>, position: Int) {
            if (songs.isEmpty()) return
            if (holder.queue.isEmpty()) return play(songs[0], songs, 0)
            holder.append(songs)
            publishQueue()
        }

        override fun playPause() {
            when {
                // Playing pauses and prepared resumes; otherwise, after an error or with no song
                // loaded, the current song loads and plays.
                playbackState.state == PlaybackStateCompat.STATE_PLAYING -> pause()
                prepared -> startPlaying()
                holder.queue.isNotEmpty() -> load(holder.position, start = true)
            }
        }

        override fun next() {
            val next = holder.nextIndex(repeatMode, fromUser = true)
            // A user skip ignores REPEAT_MODE_ONE; at the end without repeat it does nothing.
            if (next >= 0) load(next, start = true)
        }

        /** Back to the start of the song if it has played 3 s, else the song before. */
        override fun previous() {
            if (holder.queue.isEmpty()) return
            if (prepared && player.currentPosition > 3000) seekTo(0)
            else load(holder.previousIndex(repeatMode), start = true)
        }

        override fun skipTo(position: Int) {
            if (position in holder.queue.indices) load(position, start = true)
        }

        override fun seekTo(position: Int) {
            if (!prepared) return
            player.seekTo(position)
            progress.value = position
            // Publishes the same state again with the new position, and restarts the tick.
            setState(playbackState.state)
        }

        override fun setQueue(queue: ArrayList<Song>) {
            // Dropping every song stops playback and the service.
            if (queue.isEmpty()) return clear()
            holder.reorder(queue)
            publishQueue()
            publish()
        }

        override fun removeFromQueue(position: Int) {
            if (position !in holder.queue.indices) return
            val wasPlaying = playbackState.state == PlaybackStateCompat.STATE_PLAYING
            val wasCurrent = holder.removeAt(position)
            publishQueue()
            when {
                holder.queue.isEmpty() -> clear()
                // The song now at that position loads, and plays only if the removed one was
                // playing.
                wasCurrent -> load(holder.position, start = wasPlaying)
                else -> publish()
            }
        }

        override fun clearQueue() = clear()

        override fun setShuffle(shuffle: Boolean) {
            this@MusicService.shuffle = shuffle
            settings.setShuffle(shuffle)
            holder.reshuffle(shuffle)
            mediaSession.setShuffleMode(if (shuffle) PlaybackStateCompat.SHUFFLE_MODE_ALL else PlaybackStateCompat.SHUFFLE_MODE_NONE)
            publishQueue()
            publish()
        }

        override fun setRepeatMode(repeatMode: Int) {
            this@MusicService.repeatMode = repeatMode
            settings.setRepeatMode(repeatMode)
            mediaSession.setRepeatMode(repeatMode)
            publish()
        }
    }

    /** Headset buttons, the lock screen and other controllers of the media session. */
    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            // playPause toggles, so a play while already playing must not reach it.
            if (playbackState.state != PlaybackStateCompat.STATE_PLAYING) controller.playPause()
        }

        override fun onPause() {
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) controller.playPause()
        }

        override fun onSkipToNext() = controller.next()

        override fun onSkipToPrevious() = controller.previous()

        override fun onSeekTo(pos: Long) = controller.seekTo(pos.toInt())
    }

    companion object {
        const val ACTION_PREVIOUS = "app.music.service.PREVIOUS"
        const val ACTION_TOGGLE = "app.music.service.TOGGLE"
        const val ACTION_NEXT = "app.music.service.NEXT"
        private const val TAG = "MusicService"
        /**
         * The only actions media controllers are told they may send.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
        private val LOG_ERRORS = CoroutineExceptionHandler { _, e -> Log.w(TAG, "playback task failed", e) }

        /** One thread for every service's database work, so a new service reads what an old one wrote. */
        private val DATABASE_SCOPE = CoroutineScope(Executors.newSingleThreadExecutor { task ->
            Thread(task, "queue-db").apply { isDaemon = true }
        }.asCoroutineDispatcher() + SupervisorJob() + LOG_ERRORS)

        /**
         * A speed of 1 while playing lets controllers advance the position between updates; 0
         * freezes it.
         */
        private fun stateOf(state: Int, position: Long): PlaybackStateCompat =
            PlaybackStateCompat.Builder().setActions(ACTIONS)
                .setState(state, position, if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f).build()

        fun getNotificationHelper(service: MusicService) = service.notificationHelper

        fun getDatabase(service: MusicService): QueueDB = service.database

        /** The queue QueueRestorer read, put back into the player on the main thread, paused. */
        fun restoreQueue(service: MusicService, queue: Queue) {
            // Runs on the service's scope, so it is dropped if the service is destroyed first.
            service.launch { service.restore(queue) }
        }
    }
}

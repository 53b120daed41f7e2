package app.music.service

import android.support.v4.media.session.PlaybackStateCompat
import ml.dcxo.x.obwei.model.Song
import ml.musicplayer.db.queue.Queue

/**
 * The service's play queue: the songs in the order they were given ([sortedQueue]), the order they
 * play in ([queue]: the same, or shuffled around the current song) and the [position] in it. Every
 * change is saved in the queue database: a moved position through QueueIndexUpdater, any other
 * change as the whole row through QueueItemSetter.
 */
class QueueHolder(val service: MusicService) {
    var sortedQueue = ArrayList<Song>()
        private set
    var queue = ArrayList<Song>()
        private set
    var isShuffle = false
        private set

    private var index = 0

    var position: Int
        get() = index
        set(value) {
            // An unchanged position writes nothing.
            if (index == value) return
            index = value
            // Writes only the index, with the value captured now.
            service.onDatabase { QueueIndexUpdater(value, this@QueueHolder).update() }
        }

    val current: Song?
        get() = queue.getOrNull(position)

    /** A new queue starting at [start]; shuffled, it plays that song first. */
    fun set(songs: List<Song>, start: Int, shuffle: Boolean) {
        isShuffle = shuffle
        sortedQueue = ArrayList(songs)
        // [start] must index [songs]; otherwise songs[start] throws.
        queue = if (shuffle) shuffledAround(songs[start]) else ArrayList(songs)
        setQuietly(if (shuffle) 0 else start)
    }

    /** Shuffled, the current song comes first and the rest follow at random; else the given order returns. */
    fun reshuffle(shuffle: Boolean) {
        isShuffle = shuffle
        val song = current
        queue = if (shuffle) shuffledAround(song) else ArrayList(sortedQueue)
        // Unshuffled, play continues from the current song's place in the given order.
        setQuietly(if (shuffle || song == null) 0 else indexOf(queue, song))
    }

    /** Puts [songs] right after the current song, in both orders. */
    fun insertNext(songs: List<Song>) {
        val song = current
        // For example, with [A, B, C], B current and [X] inserted, the result is [A, B, X, C].
        sortedQueue.addAll(if (song == null) sortedQueue.size else indexOf(sortedQueue, song) + 1, songs)
        queue.addAll(if (song == null) queue.size else position + 1, songs)
        save()
    }

    fun append(songs: List<Song>) {
        sortedQueue.addAll(songs)
        queue.addAll(songs)
        save()
    }

    /** Removes the song at [at] in the play order; true if it was the current one. */
    fun removeAt(at: Int): Boolean {
        val song = queue.removeAt(at)
        // Found by identity first, so with duplicates the copy that was removed goes.
        indexOf(sortedQueue, song).let { if (it >= 0) sortedQueue.removeAt(it) }
        val wasCurrent = at == position
        // For example, removing at 0 with position 2 gives 1; removing the current last song wraps
        // to 0.
        setQuietly(when {
            at < position -> position - 1
            position >= queue.size -> 0
            else -> position
        })
        return wasCurrent
    }

    /** Takes [order] as the play order, as after a drag; the current song stays current. */
    fun reorder(order: List<Song>) {
        val song = current
        queue = ArrayList(order)
        // While shuffled, the given order is left as it was.
        if (!isShuffle) sortedQueue = ArrayList(order)
        setQuietly(if (song == null) 0 else indexOf(queue, song).coerceAtLeast(0))
    }

    fun clear() {
        sortedQueue = ArrayList()
        queue = ArrayList()
        setQuietly(0)
    }

    /** The saved queue back, as QueueRestorer reads it; nothing is written. */
    fun restore(saved: Queue, shuffle: Boolean) {
        queue = ArrayList(saved.queue)
        sortedQueue = ArrayList(saved.sortedQueue)
        isShuffle = shuffle
        // Clamped, so a stale or empty row gives 0. It sets the index directly, so nothing is
        // written.
        index = saved.queuePosition.coerceIn(0, (queue.size - 1).coerceAtLeast(0))
    }

    /**
     * The position to play after the current song: the same one on its own completion under
     * REPEAT_MODE_ONE, the first after the last unless the mode is REPEAT_MODE_NONE, else -1.
     */
    fun nextIndex(repeatMode: Int, fromUser: Boolean): Int = when {
        queue.isEmpty() -> -1
        // REPEAT_MODE_ONE repeats only on completion; a user skip still advances.
        repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE && !fromUser -> position
        position + 1 < queue.size -> position + 1
        repeatMode != PlaybackStateCompat.REPEAT_MODE_NONE -> 0
        else -> -1
    }

    /** The position before the current one: the last before the first if repeating, else the first. */
    fun previousIndex(repeatMode: Int): Int = when {
        position > 0 -> position - 1
        // Callers check for an empty queue, where this would give -1.
        repeatMode != PlaybackStateCompat.REPEAT_MODE_NONE -> queue.size - 1
        else -> 0
    }

    /** Saves the whole row; [offset] is the place in the current song, in ms. */
    fun save(offset: Int = 0) {
        // The saved queue is the one row under key 205.
        val row = Queue(205, ArrayList(queue), ArrayList(sortedQueue), position, offset)
        service.onDatabase { QueueItemSetter(service, row).store() }
    }

    /** A position change that is saved with the rest of the row rather than on its own. */
    private fun setQuietly(newIndex: Int) {
        // Written as part of the whole row by save, so there is no separate index write.
        index = newIndex
        save()
    }

    private fun shuffledAround(first: Song?): ArrayList<Song> {
        val rest = ArrayList(sortedQueue)
        if (first != null) indexOf(rest, first).let { if (it >= 0) rest.removeAt(it) }
        rest.shuffle()
        if (first != null) rest.add(0, first)
        return rest
    }

    /** The index of [song], the very object if it is there, else an equal song. */
    private fun indexOf(list: List<Song>, song: Song): Int =
        list.indexOfFirst { it === song }.takeIf { it >= 0 } ?: list.indexOf(song)
}

package app.music.service

import ml.dcxo.x.obwei.model.Song

/** The UI's handle on the playback service. */
interface PlaybackControl {
    /** Plays [song] with [queue] as the new queue, starting at [position]. */
    fun play(song: Song, queue: ArrayList<Song>, position: Int)

    /** Puts [songs] right after the current song. */
    fun playNext(songs: ArrayList<Song>, context: ArrayList<Song>, position: Int)

    /** Appends [songs] to the queue. */
    fun addToQueue(songs: ArrayList<Song>, context: ArrayList<Song>, position: Int)

    /**
     * Pauses while playing; otherwise resumes, or loads the current song and plays it.
     */
    fun playPause()

    fun next()

    fun previous()

    /** Jumps to a position in the queue. */
    fun skipTo(position: Int)

    /**
     * In ms into the current song; ignored until a song is prepared.
     */
    fun seekTo(position: Int)

    /** Takes the queue in a new order, as after a drag. */
    fun setQueue(queue: ArrayList<Song>)

    /**
     * A position in the play order; out of range is ignored.
     */
    fun removeFromQueue(position: Int)

    /**
     * Also stops playback and the service.
     */
    fun clearQueue()

    /** Turns shuffled play on or off; the service keeps the choice across restarts. */
    fun setShuffle(shuffle: Boolean)

    /** PlaybackStateCompat.REPEAT_MODE_NONE, _ONE or _ALL; the service keeps it across restarts. */
    fun setRepeatMode(repeatMode: Int)
}

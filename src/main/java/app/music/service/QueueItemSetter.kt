package app.music.service

import kotlinx.coroutines.CoroutineScope
import ml.musicplayer.db.queue.Queue

internal class QueueItemSetter constructor(
    private val scope: CoroutineScope,
    private val service: MusicService,
    private val item: Queue
) {
    suspend fun invokeSuspend() {
        // Stores the given queue item so a later restore can read it back.
        MusicService.getDatabase(service).queueDao().insert(item)
    }
}

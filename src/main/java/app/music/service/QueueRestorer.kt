package app.music.service

import kotlinx.coroutines.CoroutineScope

internal class QueueRestorer constructor(
    private val scope: CoroutineScope,
    private val service: MusicService
) {
    suspend fun invokeSuspend() {
        val queue = MusicService.getDatabase(service).queueDao().getQueue()
        // A null result means no queue was saved, so restoring is skipped and the current state is
        // left as is.
        if (queue != null) MusicService.restoreQueue(service, queue)
    }
}

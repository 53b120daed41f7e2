package app.music.service

import kotlinx.coroutines.CoroutineScope

internal class QueueIndexUpdater(
    private val scope: CoroutineScope,
    private val index: Int,
    private val owner: QueueHolder
) {
    suspend fun invokeSuspend() {
        // Persists the position of the current item in the queue so it can be restored later.
        MusicService.getDatabase(owner.service).queueDao().updateQueuePosition(index)
    }
}

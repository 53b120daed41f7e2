/*
 * Persists the given index as the queue position through the queue DAO.
 */
package app.music.service

internal class QueueIndexUpdater(
    private val index: Int,
    private val owner: QueueHolder
) {
    suspend fun update() {
        MusicService.getDatabase(owner.service).queueDao().updateQueuePosition(index)
    }
}

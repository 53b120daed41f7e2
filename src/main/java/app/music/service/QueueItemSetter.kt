/*
 * Saves one Queue item by inserting it through the service's queue DAO.
 */
package app.music.service

import ml.musicplayer.db.queue.Queue

internal class QueueItemSetter constructor(
    private val service: MusicService,
    private val item: Queue
) {
    suspend fun store() {
        MusicService.getDatabase(service).queueDao().insert(item)
    }
}

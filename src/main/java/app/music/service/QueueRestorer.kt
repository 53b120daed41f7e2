/*
 * Loads the stored queue and passes it to restoreQueue; a null result restores nothing.
 */
package app.music.service

internal class QueueRestorer constructor(
    private val service: MusicService
) {
    suspend fun restore() {
        val queue = MusicService.getDatabase(service).queueDao().getQueue()
        if (queue != null) MusicService.restoreQueue(service, queue)
    }
}

/*
 * Room database exposing the queue DAO.
 */
package ml.musicplayer.db.queue;

import androidx.room.RoomDatabase;

public abstract class QueueDB extends RoomDatabase {
    public abstract QueueDao queueDao();
}

/*
 * Room DAO for the saved queue row: read it, replace it whole, or change only its queue position.
 */
package ml.musicplayer.db.queue;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface QueueDao {

    @Query("SELECT * FROM queue WHERE primaryKey = 205")
    Queue getQueue();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Queue queue);

    @Query("UPDATE queue SET queuePosition = :position WHERE primaryKey = 205")
    void updateQueuePosition(int position);
}

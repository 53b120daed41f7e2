/*
 * Supplies the reusable UPDATE setting queuePosition on row 205; updateQueuePosition binds the new
 * value to its one placeholder.
 */
package ml.musicplayer.db.queue;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class QueuePositionUpdater extends SharedSQLiteStatement {
  final QueueDaoImpl dao;

  QueuePositionUpdater(QueueDaoImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE queue SET queuePosition = ? WHERE primaryKey = 205";
    return _query;
  }
}

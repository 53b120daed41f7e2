/*
 * Supplies a reusable UPDATE that replaces only the queue column of row 205 with one bound text
 * value.
 */
package ml.musicplayer.db.queue;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class QueueUpdater extends SharedSQLiteStatement {
  final QueueDaoImpl dao;

  QueueUpdater(QueueDaoImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE queue SET queue = ? WHERE primaryKey = 205";
    return _query;
  }
}

/*
 * Writes a Queue with INSERT OR REPLACE, so saving under an existing primary key replaces that
 * row. Both lists are turned into JSON through the DAO's converter before binding.
 */
package ml.musicplayer.db.queue;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class QueueInsertionAdapter extends EntityInsertionAdapter<Queue> {
  final QueueDaoImpl dao;

  QueueInsertionAdapter(QueueDaoImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `queue`(`primaryKey`,`queue`,`sortedQueue`,`queuePosition`,`songDurationPosition`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Queue value) {
    // Bind indices 1 to 5 follow the column order in createQuery.
    stmt.bindLong(1, value.getPrimaryKey());
    final String _tmp;
    _tmp = this.dao.converter.toJson(value.getQueue());
    // A null conversion result is bound as SQL NULL, which the NOT NULL column rejects, making the
    // insert fail.
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmp);
    }
    final String _tmp_1;
    _tmp_1 = this.dao.converter.toJson(value.getSortedQueue());
    if (_tmp_1 == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmp_1);
    }
    stmt.bindLong(4, value.getQueuePosition());
    stmt.bindLong(5, value.getSongDurationPosition());
  }
}

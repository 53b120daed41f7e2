/*
 * Implements QueueDao over a Room database. The constructor builds an insertion adapter and three
 * shared UPDATE statements, each given this DAO so it can reach the shared converter. insert
 * writes a whole Queue through the adapter inside a transaction. updateQueuePosition binds a
 * reused UPDATE statement. getQueue reads row 205 and rebuilds both song lists from JSON.
 */
package ml.musicplayer.db.queue;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ml.dcxo.x.obwei.model.Song;

import java.util.ArrayList;

public final class QueueDaoImpl implements QueueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Queue> __insertionAdapterOfQueue;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePosition;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQueue;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePositionSetSong;

  /**
   * One converter is shared by reads here and by the insertion adapter through its dao field.
   */
  final TracklistConverter converter = new TracklistConverter();

  public QueueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueue = new QueueInsertionAdapter(this, __db);
    this.__preparedStmtOfUpdatePosition = new QueuePositionUpdater(this, __db);
    this.__preparedStmtOfUpdateQueue = new QueueUpdater(this, __db);
    this.__preparedStmtOfUpdatePositionSetSong = new SongDurationUpdater(this, __db);
  }

  @Override
  public void insert(final Queue queue) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQueue.insert(queue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQueuePosition(int position) {
    // The compiled statement is reused across calls and must be released in the finally block.
    // Index 1 fills its only placeholder. With no row 205, zero rows change and no row is created.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePosition.release(_stmt);
    }
  }

  @Override
  public Queue getQueue() {
    final String _sql = "SELECT * FROM queue WHERE primaryKey = 205";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each lookup throws if the table lacks that column.
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "queue");
      final int _cursorIndexOfSortedQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "sortedQueue");
      final int _cursorIndexOfQueuePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "queuePosition");
      final int _cursorIndexOfSongDurationPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "songDurationPosition");
      final Queue _result;
      // No matching row yields null, so callers must handle a missing saved queue.
      if(_cursor.moveToFirst()) {
        final int _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
        final ArrayList<Song> _tmpQueue;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQueue);
        // Decodes the stored JSON text back into a song list.
        _tmpQueue = converter.fromJson(_tmp);
        final ArrayList<Song> _tmpSortedQueue;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSortedQueue);
        _tmpSortedQueue = converter.fromJson(_tmp_1);
        final int _tmpQueuePosition;
        _tmpQueuePosition = _cursor.getInt(_cursorIndexOfQueuePosition);
        final int _tmpSongDurationPosition;
        _tmpSongDurationPosition = _cursor.getInt(_cursorIndexOfSongDurationPosition);
        _result = new Queue(_tmpPrimaryKey,_tmpQueue,_tmpSortedQueue,_tmpQueuePosition,_tmpSongDurationPosition);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when decoding throws, so the cursor and pooled query are always returned.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Room's implementation of QueueDB. It lazily builds a single QueueDaoImpl and registers the queue
 * table with the invalidation tracker. It also builds the SQLite open helper, whose callback
 * creates, drops and validates the one table. clearAllTables empties the table in a transaction,
 * then checkpoints the write-ahead log and vacuums the file.
 */
package ml.musicplayer.db.queue;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QueueDB_Impl extends QueueDB {
  /**
   * volatile so a DAO published inside the lock is seen by threads taking the lock-free path.
   */
  private volatile QueueDao _queueDao;

  @NonNull
  @Override
  public QueueDao queueDao() {
    // Fast path with no lock once the DAO exists.
    if (_queueDao != null) {
      return _queueDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two racing threads still create only one DAO.
        if(_queueDao == null) {
          _queueDao = new QueueDaoImpl(this);
        }
        return _queueDao;
      }
    }
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow or view tables; the tracker watches only the queue table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "queue");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits as one unit or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `queue`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run after endTransaction, because VACUUM cannot run inside an open transaction; the
      // inTransaction check skips it if an outer transaction is still active.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2. The first hash passed here must equal the one written into
    // room_master_table, which Room compares on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so both song lists must serialize to non-null text before
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`primaryKey` INTEGER NOT NULL, `queue` TEXT NOT NULL, `sortedQueue` TEXT NOT NULL, `queuePosition` INTEGER NOT NULL, `songDurationPosition` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"253b9892f00d125b89c01212e6a03bcc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `queue`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker is initialised and the user callbacks run, so
        // both see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // After a migration, drops any leftover full-text-search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema: five non-null columns, with primaryKey at key position 1. It
        // compares that schema with the table actually read from disk. Any difference throws and
        // lists both, so a migration that alters the table shape fails on open.
        final HashMap<String, TableInfo.Column> _columnsQueue = new HashMap<String, TableInfo.Column>(5);
        _columnsQueue.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1));
        _columnsQueue.put("queue", new TableInfo.Column("queue", "TEXT", true, 0));
        _columnsQueue.put("sortedQueue", new TableInfo.Column("sortedQueue", "TEXT", true, 0));
        _columnsQueue.put("queuePosition", new TableInfo.Column("queuePosition", "INTEGER", true, 0));
        _columnsQueue.put("songDurationPosition", new TableInfo.Column("songDurationPosition", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQueue = new TableInfo("queue", _columnsQueue, _foreignKeysQueue, _indicesQueue);
        final TableInfo _existingQueue = TableInfo.read(_db, "queue");
        if (! _infoQueue.equals(_existingQueue)) {
          throw new IllegalStateException("Migration didn't properly handle queue(ml.dcxo.x.obwei.db.queue.Queue).\n"
                  + " Expected:\n" + _infoQueue + "\n"
                  + " Found:\n" + _existingQueue);
        }
      }
    }, "253b9892f00d125b89c01212e6a03bcc", "7deed9dd4448637207a18972f6988a0a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The helper is made by the factory from the configuration and uses the configured database
    // name.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}

/*
 * Implements AppDatabase on Room's runtime: it builds the SQLite open helper whose delegate
 * creates, validates and opens the single StepInfo table, tracks changes to that table, wipes it
 * on request and lazily creates one shared StepInfoDao. Room calls createOpenHelper and
 * createInvalidationTracker while initialising the database.
 */
package com.valrevik.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valrevik.base.database.dao.StepInfoDao;
import com.valrevik.base.database.dao.StepInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile StepInfoDao _stepInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version; the two strings after the delegate are the identity
    // hash and legacy hash that RoomOpenHelper compares with the hash stored in room_master_table
    // when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration, otherwise the check
        // after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StepInfo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `step` INTEGER NOT NULL, `distance` TEXT, `exstep` INTEGER NOT NULL, `exconverted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in a fixed row so later opens can tell whether the schema
        // changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c5e8a111e94047221f0a2ffce6e9a413\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `StepInfo`");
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
        // The connection is stored and the invalidation tracker set up on it before any user
        // onOpen callback sees it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStepInfo = new HashMap<String, TableInfo.Column>(6);
        // Arguments are name, SQL type, NOT NULL, and primary-key position: uid is position 1, the
        // other columns 0, outside the key.
        _columnsStepInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsStepInfo.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsStepInfo.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
        _columnsStepInfo.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsStepInfo.put("exstep", new TableInfo.Column("exstep", "INTEGER", true, 0));
        _columnsStepInfo.put("exconverted", new TableInfo.Column("exconverted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepInfo = new TableInfo("StepInfo", _columnsStepInfo, _foreignKeysStepInfo, _indicesStepInfo);
        final TableInfo _existingStepInfo = TableInfo.read(_db, "StepInfo");
        // Any difference in columns, foreign keys or indices from the table on disk aborts
        // opening, with both descriptions in the message.
        if (! _infoStepInfo.equals(_existingStepInfo)) {
          throw new IllegalStateException("Migration didn't properly handle StepInfo(com.valrevik.base.database.bean.StepInfo).\n"
                  + " Expected:\n" + _infoStepInfo + "\n"
                  + " Found:\n" + _existingStepInfo);
        }
      }
    }, "c5e8a111e94047221f0a2ffce6e9a413", "7616af8010350cc80c5e65068f04e1c0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "StepInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StepInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed; a full WAL checkpoint moves the cleared pages into the
      // main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StepInfoDao getStepInfoDao() {
    // Double-checked creation on the volatile field: the lock is taken only while the DAO is still
    // null, and every caller gets the same instance.
    if (_stepInfoDao != null) {
      return _stepInfoDao;
    } else {
      synchronized(this) {
        if(_stepInfoDao == null) {
          _stepInfoDao = new StepInfoDaoImpl(this);
        }
        return _stepInfoDao;
      }
    }
  }
}

/*
 * Implements StepInfoDao on a RoomDatabase with explicit SQL. The constructor builds insert,
 * delete and update adapters, each pairing an SQL string with a bind method that copies StepInfo
 * fields into positional parameters, and each write method runs its adapter inside a transaction.
 * Read methods acquire a pooled query, bind arguments, map every cursor row onto a new StepInfo,
 * and close the cursor and release the query in finally.
 */
package com.valrevik.base.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valrevik.base.database.entity.StepInfo;

import java.util.ArrayList;
import java.util.List;

public final class StepInfoDaoImpl implements StepInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStepInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStepInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStepInfo;

  public StepInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Parameters 1 to 6 follow the column order in the SQL. uid passes through nullif, so a uid of
    // 0, the default of a new StepInfo, becomes NULL and SQLite assigns a fresh key, while a
    // non-zero uid is inserted as given. Under OR ABORT, a duplicate key makes the statement
    // throw.
    this.__insertionAdapterOfStepInfo = new EntityInsertionAdapter<StepInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `StepInfo`(`uid`,`date`,`step`,`distance`,`exstep`,`exconverted`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepInfo value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getStep());
        // distance is the only nullable column, so a null string is bound as SQL NULL instead of
        // being passed to bindString.
        if (value.getDistance() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistance());
        }
        stmt.bindLong(5, value.getExstep());
        stmt.bindLong(6, value.getExconverted());
      }
    };
    // Deletion matches on uid alone, so the object's other fields are ignored, and a uid not in
    // the table deletes nothing.
    this.__deletionAdapterOfStepInfo = new EntityDeletionOrUpdateAdapter<StepInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StepInfo` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepInfo value) {
        stmt.bindLong(1, value.uid);
      }
    };
    // Parameters 1 to 6 set the new values and parameter 7 selects the row. Both take uid from the
    // same field, so an update changes a row's data but never its key.
    this.__updateAdapterOfStepInfo = new EntityDeletionOrUpdateAdapter<StepInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `StepInfo` SET `uid` = ?,`date` = ?,`step` = ?,`distance` = ?,`exstep` = ?,`exconverted` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepInfo value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.getDate());
        stmt.bindLong(3, value.getStep());
        if (value.getDistance() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistance());
        }
        stmt.bindLong(5, value.getExstep());
        stmt.bindLong(6, value.getExconverted());
        stmt.bindLong(7, value.uid);
      }
    };
  }

  /**
   * All rows share one transaction. If any insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the rows already inserted by this call. An empty array commits an
   * empty transaction.
   */
  @Override
  public void insertAll(final StepInfo... stepInfo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStepInfo.insert(stepInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final StepInfo stepInfo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStepInfo.insert(stepInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StepInfo stepInfo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStepInfo.handle(stepInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only the row whose uid equals the object's uid changes. If no row has that uid, nothing
   * changes and no error is raised.
   */
  @Override
  public void update(final StepInfo stepInfo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStepInfo.handle(stepInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StepInfo> getAll() {
    final String _sql = "SELECT * FROM StepInfo";
    // The pooled statement is sized for zero arguments. The finally block closes the cursor and
    // then releases the statement, on both normal return and exception.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before iterating, and getColumnIndexOrThrow
      // throws if any of these columns is missing.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfExstep = _cursor.getColumnIndexOrThrow("exstep");
      final int _cursorIndexOfExconverted = _cursor.getColumnIndexOrThrow("exconverted");
      // The list is presized to the row count, and an empty table yields an empty list, not null.
      final List<StepInfo> _result = new ArrayList<StepInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepInfo _item;
        _item = new StepInfo();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final String _tmpDistance;
        // getString returns null for a NULL distance, so a row stored without a distance maps back
        // to a null field.
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final int _tmpExstep;
        _tmpExstep = _cursor.getInt(_cursorIndexOfExstep);
        _item.setExstep(_tmpExstep);
        final int _tmpExconverted;
        _tmpExconverted = _cursor.getInt(_cursorIndexOfExconverted);
        _item.setExconverted(_tmpExconverted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StepInfo findByDate(final long date) {
    final String _sql = "SELECT * FROM StepInfo WHERE date LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfExstep = _cursor.getColumnIndexOrThrow("exstep");
      final int _cursorIndexOfExconverted = _cursor.getColumnIndexOrThrow("exconverted");
      final StepInfo _result;
      // Only the first row is mapped. If several rows match, the rest are ignored, and with no
      // match the method returns null, which callers must check for.
      if(_cursor.moveToFirst()) {
        _result = new StepInfo();
        _result.uid = _cursor.getInt(_cursorIndexOfUid);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _result.setStep(_tmpStep);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final int _tmpExstep;
        _tmpExstep = _cursor.getInt(_cursorIndexOfExstep);
        _result.setExstep(_tmpExstep);
        final int _tmpExconverted;
        _tmpExconverted = _cursor.getInt(_cursorIndexOfExconverted);
        _result.setExconverted(_tmpExconverted);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StepInfo> findBetweenDates(final long starTime, final long endTime) {
    // BETWEEN includes both ends: with starTime 100 and endTime 200, rows dated 100, 150 and 200
    // all match, and a starTime greater than endTime matches nothing. With no ORDER BY, rows come
    // back in whatever order SQLite returns.
    final String _sql = "SELECT * FROM StepInfo WHERE date BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, starTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfExstep = _cursor.getColumnIndexOrThrow("exstep");
      final int _cursorIndexOfExconverted = _cursor.getColumnIndexOrThrow("exconverted");
      final List<StepInfo> _result = new ArrayList<StepInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StepInfo _item;
        _item = new StepInfo();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final int _tmpExstep;
        _tmpExstep = _cursor.getInt(_cursorIndexOfExstep);
        _item.setExstep(_tmpExstep);
        final int _tmpExconverted;
        _tmpExconverted = _cursor.getInt(_cursorIndexOfExconverted);
        _item.setExconverted(_tmpExconverted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

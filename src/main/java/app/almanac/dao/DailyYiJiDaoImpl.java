/*
 * Stores and looks up rows of the daily_suit_avoid table, each holding the integer columns jx and
 * gz and the text columns yi and ji, mapped to DailyYiJi. Batches are written in one transaction
 * with insert-or-replace, and clear empties the table through a shared reusable statement.
 * countEntries reports the row count, and findByJxGz returns the row for an exact pair of integers
 * or null. Every method runs on the one RoomDatabase passed to the constructor.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.dordenia.database.core.model.DailyYiJi;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DailyYiJiDaoImpl implements DailyYiJiDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final EntityInsertionAdapter<DailyYiJi> __insertAdapterOfDailyYiJi;

  public DailyYiJiDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDailyYiJi = new EntityInsertionAdapter<DailyYiJi>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 receive, in order, getFortune, getGanZhi, getSuitable and getAvoid;
        // a row that conflicts on a unique or primary key replaces the stored one.
        return "INSERT OR REPLACE INTO `daily_suit_avoid` (`jx`,`gz`,`yi`,`ji`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DailyYiJi entity) {
        // The two integer fields are bound with bindLong and no null check, unlike the two text
        // fields below.
        statement.bindLong(1, entity.getFortune());
        statement.bindLong(2, entity.getGanZhi());
        if (entity.getSuitable() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSuitable());
        }
        if (entity.getAvoid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAvoid());
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daily_suit_avoid";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends DailyYiJi> list) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    // The whole list goes in one transaction, so a failure on any row rolls back every row of this
    // call.
    __db.beginTransaction();
    try {
      __insertAdapterOfDailyYiJi.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the shared statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int countEntries() {
    final String _sql = "SELECT COUNT(*) FROM daily_suit_avoid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DailyYiJi findByJxGz(final int jx, final int gz) {
    // Exact equality on both integers. If several rows share the pair, only the first one read is
    // returned.
    final String _sql = "SELECT * FROM daily_suit_avoid WHERE jx=? AND gz=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, jx);
    _argIndex = 2;
    _statement.bindLong(_argIndex, gz);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFortune = CursorUtil.getColumnIndexOrThrow(_cursor, "jx");
      final int _cursorIndexOfGanZhi = CursorUtil.getColumnIndexOrThrow(_cursor, "gz");
      final int _cursorIndexOfSuitable = CursorUtil.getColumnIndexOrThrow(_cursor, "yi");
      final int _cursorIndexOfAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ji");
      final DailyYiJi _result;
      if (_cursor.moveToFirst()) {
        final int _tmpFortune;
        // jx and gz are read with getInt and no null check, while yi and ji may come back as null.
        _tmpFortune = _cursor.getInt(_cursorIndexOfFortune);
        final int _tmpGanZhi;
        _tmpGanZhi = _cursor.getInt(_cursorIndexOfGanZhi);
        final String _tmpSuitable;
        if (_cursor.isNull(_cursorIndexOfSuitable)) {
          _tmpSuitable = null;
        } else {
          _tmpSuitable = _cursor.getString(_cursorIndexOfSuitable);
        }
        final String _tmpAvoid;
        if (_cursor.isNull(_cursorIndexOfAvoid)) {
          _tmpAvoid = null;
        } else {
          _tmpAvoid = _cursor.getString(_cursorIndexOfAvoid);
        }
        _result = new DailyYiJi(_tmpFortune,_tmpGanZhi,_tmpSuitable,_tmpAvoid);
      } else {
        // No row for the pair gives null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

package app.almanac.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.dordenia.database.core.model.DailyYiJi;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.contract.r_2;
import app.contract.t_2;

/**
 * Backs daily_suit_avoid: jx and gz are ints that together select a row, and yi and ji are
 * nullable strings.
 */
public final class DailyYiJiDaoImpl implements DailyYiJiDao {
  public final RoomDatabase __db;

  public final t_2 __preparedStmtOfClear;

  public final n0.g_2<DailyYiJi> __insertAdapterOfDailyYiJi;

  public DailyYiJiDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDailyYiJi = new n0.g_2<DailyYiJi>(__db) {
      @Override
      public String c() {
        return "INSERT OR REPLACE INTO `daily_suit_avoid` (`jx`,`gz`,`yi`,`ji`) VALUES (?,?,?,?)";
      }

      // jx and gz are bound with no null check; only yi and ji can take the null branch.
      @Override
      public void e(final q0.e_2 statement, final DailyYiJi entity) {
        statement.X(1, entity.getFortune());
        statement.X(2, entity.getGanZhi());
        if (entity.getSuitable() == null) {
          statement.j(3);
        } else {
          statement.d(3, entity.getSuitable());
        }
        if (entity.getAvoid() == null) {
          statement.j(4);
        } else {
          statement.d(4, entity.getAvoid());
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfClear = new t_2(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM daily_suit_avoid";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends DailyYiJi> list) {
    __db.b();
    __db.a();
    __db.i();
    try {
      __insertAdapterOfDailyYiJi.f(list);
      __db.n();
    } finally {
      __db.j();
    }
  }

  @Override
  public void clear() {
    __db.b();
    final q0.e_2 _stmt = __preparedStmtOfClear.a();
    __db.a();
    __db.i();
    try {
      _stmt.w();
      __db.n();
    } finally {
      __db.j();
      __preparedStmtOfClear.d(_stmt);
    }
  }

  @Override
  public int countEntries() {
    final String _sql = "SELECT COUNT(*) FROM daily_suit_avoid";
    final r_2 _statement = r_2.a(_sql, 0);
    __db.b();
    final Cursor _cursor = p0.c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }

  /**
   * Both values must match exactly (= rather than LIKE). Only the first matching row is read, and
   * null is returned when no row matches.
   */
  @Override
  public DailyYiJi findByJxGz(final int jx, final int gz) {
    final String _sql = "SELECT * FROM daily_suit_avoid WHERE jx=? AND gz=?";
    final r_2 _statement = r_2.a(_sql, 2);
    int _argIndex = 1;
    _statement.X(_argIndex, jx);
    _argIndex = 2;
    _statement.X(_argIndex, gz);
    __db.b();
    final Cursor _cursor = p0.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFortune = p0.b_2.a(_cursor, "jx");
      final int _cursorIndexOfGanZhi = p0.b_2.a(_cursor, "gz");
      final int _cursorIndexOfSuitable = p0.b_2.a(_cursor, "yi");
      final int _cursorIndexOfAvoid = p0.b_2.a(_cursor, "ji");
      final DailyYiJi _result;
      if (_cursor.moveToFirst()) {
        final int _tmpFortune;
        // jx and gz are read with getInt and no isNull check, unlike yi and ji.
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b();
    }
  }
}

/*
 * Stores and queries rows of the china_city table through a Room database, mapping each row to a
 * DBChinaCity or, for the province and leader lookups, to a single String. A batch of entities is
 * written inside one transaction with insert-or-replace, and clear empties the table through a
 * reusable delete statement. The read methods run parameterised SELECTs against the same
 * RoomDatabase held in __db. Each read acquires a pooled query object, binds its arguments, and in
 * a finally block closes the cursor and releases the query, so both are freed even when mapping
 * throws. All text matching uses SQL LIKE, and any % or _ patterns around the bound argument are
 * built in the SQL rather than by the caller.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.dordenia.database.core.model.DBChinaCity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements ChinaCityDao on the given database; the insert adapter and the clear statement are
 * built once in the constructor and reused by every later call.
 */
public final class ChinaCityDaoImpl implements ChinaCityDao {
  /**
   * Database every method runs on; it also owns the transactions begun by insertAll and clear.
   */
  public final RoomDatabase __db;

  /**
   * Delete-all statement shared across calls to clear; each use must be paired with an acquire and
   * a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Writes DBChinaCity entities with the INSERT OR REPLACE query below, binding one entity per
   * executed row.
   */
  public final EntityInsertionAdapter<DBChinaCity> __insertAdapterOfDBChinaCity;

  /**
   * Both helpers are tied to the passed database and kept for the lifetime of this object, so they
   * must not outlive it.
   */
  public ChinaCityDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDBChinaCity = new EntityInsertionAdapter<DBChinaCity>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns in the same order as the placeholders filled in bind. OR REPLACE means
        // a row that conflicts with an existing row on a unique or primary key replaces that row
        // instead of failing, so re-importing the same data overwrites it rather than aborting the
        // batch.
        return "INSERT OR REPLACE INTO `china_city` (`city_id`,`name`,`name_short`,`lon`,`lat`,`pyq`,`pyj`,`province`,`pro_pyq`,`pro_pyj`,`leader`,`lea_pyq`,`lea_pyj`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final DBChinaCity entity) {
        // Each getter is checked and a missing value is bound with bindNull, so it is stored as
        // SQL NULL. Placeholder n takes the nth column of the query, so index 1 is city_id and
        // index 13 is lea_pyj; reordering either list without the other shifts every value into
        // the wrong column.
        if (entity.getCityId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCityId());
        }
        if (entity.getCityName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCityName());
        }
        if (entity.getShortName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getShortName());
        }
        if (entity.getLon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLon());
        }
        if (entity.getLat() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLat());
        }
        if (entity.getCityPyq() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCityPyq());
        }
        if (entity.getCityPyj() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCityPyj());
        }
        if (entity.getProvince() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getProvince());
        }
        if (entity.getProPyq() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getProPyq());
        }
        if (entity.getProPyj() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getProPyj());
        }
        if (entity.getLeader() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getLeader());
        }
        if (entity.getLeaPyq() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLeaPyq());
        }
        if (entity.getLeaPyj() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLeaPyj());
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    // Used only by clear; the query text is fixed, so one statement object can serve every call.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM china_city";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<? extends DBChinaCity> cities) {
    // The thread and transaction checks run before any work starts, so a call from the wrong
    // context fails without touching the table.
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    // One transaction wraps the whole batch. If insert throws partway, endTransaction runs without
    // setTransactionSuccessful and every row of this call is rolled back, so the table never keeps
    // half a batch.
    __db.beginTransaction();
    try {
      // Runs the insert-or-replace once per entity in list order. An empty list inserts nothing
      // and still commits an empty transaction.
      __insertAdapterOfDBChinaCity.insert(cities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Deletes every row of the table; the count of removed rows that this call returns is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int countCities() {
    // COUNT(*) yields exactly one row even for an empty table, so moveToFirst succeeds and getInt
    // gives 0 there. The else branch also gives 0 if no row came back.
    final String _sql = "SELECT COUNT(*) FROM china_city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor opened here must be closed in the finally block below, together with releasing
    // the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing and releasing happen even if reading throws. Releasing returns the query object to
      // a shared pool, so it must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findProvinces() {
    // DISTINCT returns each province value once, in whatever order SQLite produces since no ORDER
    // BY is given. A NULL province comes back as one null element.
    final String _sql = "SELECT DISTINCT province FROM china_city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count up front, so it does not grow while being
      // filled.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL column is kept as a null element rather than skipped, so callers may receive
        // nulls in the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findLeadersByProvince(final String province) {
    // The argument is bound as is, with no % around it, so this is a whole-value match that
    // ignores ASCII case in SQLite. Any % or _ inside province still acts as a wildcard; for
    // example "hebei" matches "Hebei" but not "Hebei Sheng".
    final String _sql = "SELECT DISTINCT leader FROM china_city WHERE province LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, province);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> findLeadersByProvinceOrdered(final String province) {
    // Same match as findLeadersByProvince, but the rows are sorted by city_id ascending before the
    // list is built.
    final String _sql = "SELECT DISTINCT leader FROM china_city WHERE province LIKE ? ORDER BY city_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, province);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBChinaCity findById(final String cityId) {
    // city_id is matched with LIKE, so the lookup ignores ASCII case and treats % and _ in cityId
    // as wildcards. LIMIT 1 keeps only the first matching row, and which row that is stays
    // unspecified when several match.
    final String _sql = "SELECT * FROM china_city WHERE city_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, cityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. The lookup throws if
      // the result lacks a column, so a schema change surfaces here rather than as a wrong value.
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCityPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pyq");
      final int _cursorIndexOfCityPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pyj");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfProPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyq");
      final int _cursorIndexOfProPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyj");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfLeaPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyq");
      final int _cursorIndexOfLeaPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyj");
      final DBChinaCity _result;
      // Only the first row is read, and each of the thirteen columns maps to null when the stored
      // value is NULL.
      if (_cursor.moveToFirst()) {
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLon;
        if (_cursor.isNull(_cursorIndexOfLon)) {
          _tmpLon = null;
        } else {
          _tmpLon = _cursor.getString(_cursorIndexOfLon);
        }
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        final String _tmpCityPyq;
        if (_cursor.isNull(_cursorIndexOfCityPyq)) {
          _tmpCityPyq = null;
        } else {
          _tmpCityPyq = _cursor.getString(_cursorIndexOfCityPyq);
        }
        final String _tmpCityPyj;
        if (_cursor.isNull(_cursorIndexOfCityPyj)) {
          _tmpCityPyj = null;
        } else {
          _tmpCityPyj = _cursor.getString(_cursorIndexOfCityPyj);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        }
        final String _tmpProPyq;
        if (_cursor.isNull(_cursorIndexOfProPyq)) {
          _tmpProPyq = null;
        } else {
          _tmpProPyq = _cursor.getString(_cursorIndexOfProPyq);
        }
        final String _tmpProPyj;
        if (_cursor.isNull(_cursorIndexOfProPyj)) {
          _tmpProPyj = null;
        } else {
          _tmpProPyj = _cursor.getString(_cursorIndexOfProPyj);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpLeaPyq;
        if (_cursor.isNull(_cursorIndexOfLeaPyq)) {
          _tmpLeaPyq = null;
        } else {
          _tmpLeaPyq = _cursor.getString(_cursorIndexOfLeaPyq);
        }
        final String _tmpLeaPyj;
        if (_cursor.isNull(_cursorIndexOfLeaPyj)) {
          _tmpLeaPyj = null;
        } else {
          _tmpLeaPyj = _cursor.getString(_cursorIndexOfLeaPyj);
        }
        // Constructor arguments follow the table's column order, the same order that bind uses for
        // placeholders 1 to 13.
        _result = new DBChinaCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLon,_tmpLat,_tmpCityPyq,_tmpCityPyj,_tmpProvince,_tmpProPyq,_tmpProPyj,_tmpLeader,_tmpLeaPyq,_tmpLeaPyj);
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChinaCity> findByLeader(final String leader) {
    // The bound text is wrapped in % on both sides, so any leader containing it matches. For
    // example, "ab" yields the pattern %ab% and matches "xaby". An empty string gives %%, which
    // matches every row whose leader is not NULL.
    final String _sql = "SELECT * FROM china_city WHERE leader LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, leader);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCityPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pyq");
      final int _cursorIndexOfCityPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pyj");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfProPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyq");
      final int _cursorIndexOfProPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyj");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfLeaPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyq");
      final int _cursorIndexOfLeaPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyj");
      // One DBChinaCity is built per cursor row, in cursor order. No match gives an empty list,
      // never null.
      final List<DBChinaCity> _result = new ArrayList<DBChinaCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBChinaCity _item;
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLon;
        if (_cursor.isNull(_cursorIndexOfLon)) {
          _tmpLon = null;
        } else {
          _tmpLon = _cursor.getString(_cursorIndexOfLon);
        }
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        final String _tmpCityPyq;
        if (_cursor.isNull(_cursorIndexOfCityPyq)) {
          _tmpCityPyq = null;
        } else {
          _tmpCityPyq = _cursor.getString(_cursorIndexOfCityPyq);
        }
        final String _tmpCityPyj;
        if (_cursor.isNull(_cursorIndexOfCityPyj)) {
          _tmpCityPyj = null;
        } else {
          _tmpCityPyj = _cursor.getString(_cursorIndexOfCityPyj);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        }
        final String _tmpProPyq;
        if (_cursor.isNull(_cursorIndexOfProPyq)) {
          _tmpProPyq = null;
        } else {
          _tmpProPyq = _cursor.getString(_cursorIndexOfProPyq);
        }
        final String _tmpProPyj;
        if (_cursor.isNull(_cursorIndexOfProPyj)) {
          _tmpProPyj = null;
        } else {
          _tmpProPyj = _cursor.getString(_cursorIndexOfProPyj);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpLeaPyq;
        if (_cursor.isNull(_cursorIndexOfLeaPyq)) {
          _tmpLeaPyq = null;
        } else {
          _tmpLeaPyq = _cursor.getString(_cursorIndexOfLeaPyq);
        }
        final String _tmpLeaPyj;
        if (_cursor.isNull(_cursorIndexOfLeaPyj)) {
          _tmpLeaPyj = null;
        } else {
          _tmpLeaPyj = _cursor.getString(_cursorIndexOfLeaPyj);
        }
        // Arguments are passed in column order; each field is null wherever its column was NULL.
        _item = new DBChinaCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLon,_tmpLat,_tmpCityPyq,_tmpCityPyj,_tmpProvince,_tmpProPyq,_tmpProPyj,_tmpLeader,_tmpLeaPyq,_tmpLeaPyj);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChinaCity> findByLeaderOrdered(final String leader) {
    // Same substring match on leader as findByLeader, with rows sorted by city_id ascending.
    final String _sql = "SELECT * FROM china_city WHERE leader LIKE '%' || ? || '%' ORDER BY city_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, leader);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCityPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pyq");
      final int _cursorIndexOfCityPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pyj");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfProPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyq");
      final int _cursorIndexOfProPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyj");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfLeaPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyq");
      final int _cursorIndexOfLeaPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyj");
      final List<DBChinaCity> _result = new ArrayList<DBChinaCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBChinaCity _item;
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLon;
        if (_cursor.isNull(_cursorIndexOfLon)) {
          _tmpLon = null;
        } else {
          _tmpLon = _cursor.getString(_cursorIndexOfLon);
        }
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        final String _tmpCityPyq;
        if (_cursor.isNull(_cursorIndexOfCityPyq)) {
          _tmpCityPyq = null;
        } else {
          _tmpCityPyq = _cursor.getString(_cursorIndexOfCityPyq);
        }
        final String _tmpCityPyj;
        if (_cursor.isNull(_cursorIndexOfCityPyj)) {
          _tmpCityPyj = null;
        } else {
          _tmpCityPyj = _cursor.getString(_cursorIndexOfCityPyj);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        }
        final String _tmpProPyq;
        if (_cursor.isNull(_cursorIndexOfProPyq)) {
          _tmpProPyq = null;
        } else {
          _tmpProPyq = _cursor.getString(_cursorIndexOfProPyq);
        }
        final String _tmpProPyj;
        if (_cursor.isNull(_cursorIndexOfProPyj)) {
          _tmpProPyj = null;
        } else {
          _tmpProPyj = _cursor.getString(_cursorIndexOfProPyj);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpLeaPyq;
        if (_cursor.isNull(_cursorIndexOfLeaPyq)) {
          _tmpLeaPyq = null;
        } else {
          _tmpLeaPyq = _cursor.getString(_cursorIndexOfLeaPyq);
        }
        final String _tmpLeaPyj;
        if (_cursor.isNull(_cursorIndexOfLeaPyj)) {
          _tmpLeaPyj = null;
        } else {
          _tmpLeaPyj = _cursor.getString(_cursorIndexOfLeaPyj);
        }
        _item = new DBChinaCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLon,_tmpLat,_tmpCityPyq,_tmpCityPyj,_tmpProvince,_tmpProPyq,_tmpProPyj,_tmpLeader,_tmpLeaPyq,_tmpLeaPyj);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DBChinaCity> search(final String key, final int limit) {
    // Ten text placeholders and a limit. name, name_short and leader match the key anywhere
    // (%key%); pyq, pyj, lea_pyq, lea_pyj, province, pro_pyq and pro_pyj match only at the start
    // (key%). For example, key "he" finds a name containing "he" or a province starting with "he".
    // At most limit rows come back, counted from the first since OFFSET is 0.
    final String _sql = "SELECT * FROM china_city WHERE name LIKE '%' || ? || '%' OR name_short LIKE '%' || ? || '%' OR pyq LIKE ? || '%' OR pyj LIKE ? || '%' OR leader LIKE '%' || ? || '%' OR lea_pyq LIKE ? || '%' OR lea_pyj LIKE ? || '%' OR province LIKE ? || '%' OR pro_pyq LIKE ? || '%' OR pro_pyj LIKE ? || '%' LIMIT ? OFFSET 0";
    // The 11 must equal the number of placeholders: ten copies of key followed by limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
    int _argIndex = 1;
    // A null key is bound as NULL in all ten places. In SQLite, concatenating NULL gives NULL and
    // LIKE NULL is never true, so a null key returns an empty list.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 4;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 5;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 6;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 7;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 8;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 9;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 10;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 11;
    // limit fills the last placeholder. In SQLite a negative LIMIT means no upper bound and 0
    // returns no rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfCityPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pyq");
      final int _cursorIndexOfCityPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pyj");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfProPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyq");
      final int _cursorIndexOfProPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_pyj");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfLeaPyq = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyq");
      final int _cursorIndexOfLeaPyj = CursorUtil.getColumnIndexOrThrow(_cursor, "lea_pyj");
      // No ORDER BY is given, so which rows fall under the limit, and their order, depend on how
      // SQLite scans the table.
      final List<DBChinaCity> _result = new ArrayList<DBChinaCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBChinaCity _item;
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLon;
        if (_cursor.isNull(_cursorIndexOfLon)) {
          _tmpLon = null;
        } else {
          _tmpLon = _cursor.getString(_cursorIndexOfLon);
        }
        final String _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getString(_cursorIndexOfLat);
        }
        final String _tmpCityPyq;
        if (_cursor.isNull(_cursorIndexOfCityPyq)) {
          _tmpCityPyq = null;
        } else {
          _tmpCityPyq = _cursor.getString(_cursorIndexOfCityPyq);
        }
        final String _tmpCityPyj;
        if (_cursor.isNull(_cursorIndexOfCityPyj)) {
          _tmpCityPyj = null;
        } else {
          _tmpCityPyj = _cursor.getString(_cursorIndexOfCityPyj);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        }
        final String _tmpProPyq;
        if (_cursor.isNull(_cursorIndexOfProPyq)) {
          _tmpProPyq = null;
        } else {
          _tmpProPyq = _cursor.getString(_cursorIndexOfProPyq);
        }
        final String _tmpProPyj;
        if (_cursor.isNull(_cursorIndexOfProPyj)) {
          _tmpProPyj = null;
        } else {
          _tmpProPyj = _cursor.getString(_cursorIndexOfProPyj);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpLeaPyq;
        if (_cursor.isNull(_cursorIndexOfLeaPyq)) {
          _tmpLeaPyq = null;
        } else {
          _tmpLeaPyq = _cursor.getString(_cursorIndexOfLeaPyq);
        }
        final String _tmpLeaPyj;
        if (_cursor.isNull(_cursorIndexOfLeaPyj)) {
          _tmpLeaPyj = null;
        } else {
          _tmpLeaPyj = _cursor.getString(_cursorIndexOfLeaPyj);
        }
        _item = new DBChinaCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLon,_tmpLat,_tmpCityPyq,_tmpCityPyj,_tmpProvince,_tmpProPyq,_tmpProPyj,_tmpLeader,_tmpLeaPyq,_tmpLeaPyj);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

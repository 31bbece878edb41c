/*
 * Stores and reads city rows in the SQLite table menu_city through Room, turning each DBMenuCity
 * into the table's 13 columns and back. Writes bind the entity or a parameter, then run one
 * statement inside a transaction on __db; the transaction commits only if the statement returns
 * without throwing. Reads acquire a RoomSQLiteQuery, open a cursor with DBUtil.query, look up each
 * column index by name, build DBMenuCity objects, and close the cursor and release the query in a
 * finally block. Boolean fields are kept as INTEGER 1 or 0, or as NULL when the Boolean is null.
 * Adapters and shared statements are built once in the constructor, and every call reuses them
 * against the same __db.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.dordenia.database.core.base.DBBaseModel;
import com.dordenia.database.core.model.DBMenuCity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuCityDao_Impl implements MenuCityDao {
  // The database that every operation goes through; each write opens and closes its own
  // transaction on it, so no transaction stays open between calls.
  public final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so a row that breaks a unique or primary-key
  // constraint is removed and the new row is written in its place, not rejected.
  public final EntityInsertionAdapter<DBMenuCity> __insertAdapterOfDBMenuCity;

  // Binds only city_id, so only the key of the entity passed in decides which row is removed.
  public final EntityDeletionOrUpdateAdapter<DBMenuCity> __deleteAdapterOfDBMenuCity;

  // Binds the 13 column values and then city_id a second time for the WHERE clause, 14 parameters
  // in all.
  public final EntityDeletionOrUpdateAdapter<DBMenuCity> __updateAdapterOfDBMenuCity;

  // Holds one compiled statement with a single LIKE parameter; every acquire must be paired with a
  // release, which deleteByIdLike does in its finally block.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByIdLike;

  // Takes no parameters, so clearAttention can run it without binding anything.
  public final SharedSQLiteStatement __preparedStmtOfClearAttention;

  // Takes no parameters, like the attention statement, and differs from it only in the column it
  // resets.
  public final SharedSQLiteStatement __preparedStmtOfClearReminder;

  // Only creates the adapter and statement objects and runs no SQL; the queries they return are
  // used when a write method later calls them.
  public MenuCityDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDBMenuCity = new EntityInsertionAdapter<DBMenuCity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final DBMenuCity entity) {
        // Each String field that is null is bound as SQL NULL instead of being passed to
        // bindString.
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
        if (entity.getLeader() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLeader());
        }
        if (entity.getProvince() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getProvince());
        }
        // Longitude and latitude are bound as text, not numbers, which matches the getString reads
        // used on the query side.
        if (entity.getLon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLon());
        }
        if (entity.getLat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLat());
        }
        // A Boolean becomes 1, 0 or NULL: Boolean.TRUE gives 1, Boolean.FALSE gives 0, and null
        // gives SQL NULL, so the three states survive a write and read-back.
        final Integer _tmp;
        if (entity.getAttention() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getAttention() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (entity.getReminder() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getReminder() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // Type is bound with no null branch, so it always gets a number; the reads take it back
        // with getInt.
        statement.bindLong(10, entity.getCityType());
        // The locate flag goes into the location column, and getLocationCity later filters on
        // location = 1.
        final Integer _tmp_2;
        if (entity.isLocate() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.isLocate() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getRoadInfo() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getRoadInfo());
        }
        // Sort is always bound as a number and is the only key used to order getAllCities.
        statement.bindLong(13, entity.getSort());
      }

      @Override
      public String createQuery() {
        // The 13 placeholders line up one-to-one with the bind indexes above.
        return "INSERT OR REPLACE INTO `menu_city` (`city_id`,`name`,`name_short`,`leader`,`province`,`lon`,`lat`,`attention`,`reminder`,`type`,`location`,`road`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfDBMenuCity = new EntityDeletionOrUpdateAdapter<DBMenuCity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final DBMenuCity entity) {
        // A null id binds NULL, and in SQL city_id = NULL is never true, so deleting such an
        // entity removes no rows.
        if (entity.getCityId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCityId());
        }
      }

      @Override
      public String createQuery() {
        // Matches on city_id only; every other field of the entity passed in is ignored.
        return "DELETE FROM `menu_city` WHERE `city_id` = ?";
      }
    };
    this.__updateAdapterOfDBMenuCity = new EntityDeletionOrUpdateAdapter<DBMenuCity>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final DBMenuCity entity) {
        // Indexes 1 to 13 follow the same column order as the insert adapter, so a change to the
        // insert layout has to be made here as well.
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
        if (entity.getLeader() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLeader());
        }
        if (entity.getProvince() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getProvince());
        }
        if (entity.getLon() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLon());
        }
        if (entity.getLat() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLat());
        }
        final Integer _tmp;
        if (entity.getAttention() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getAttention() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        final Integer _tmp_1;
        if (entity.getReminder() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getReminder() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_1);
        }
        // As in the insert adapter, type and sort have no null branch.
        statement.bindLong(10, entity.getCityType());
        final Integer _tmp_2;
        if (entity.isLocate() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.isLocate() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_2);
        }
        if (entity.getRoadInfo() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getRoadInfo());
        }
        statement.bindLong(13, entity.getSort());
        // Index 14 fills the WHERE placeholder. The same id is also written to city_id through
        // index 1, so this statement never changes a row's key. A null id matches nothing and
        // updates no row.
        if (entity.getCityId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCityId());
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw; the caller's
        // transaction is then ended without being marked successful.
        return "UPDATE OR ABORT `menu_city` SET `city_id` = ?,`name` = ?,`name_short` = ?,`leader` = ?,`province` = ?,`lon` = ?,`lat` = ?,`attention` = ?,`reminder` = ?,`type` = ?,`location` = ?,`road` = ?,`sort` = ? WHERE `city_id` = ?";
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteByIdLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The caller supplies any wildcards: "101%" removes every row whose city_id starts with
        // 101, while a value with no % or _ only removes exact matches (SQLite's LIKE ignores
        // ASCII case by default). A null pattern binds NULL, LIKE NULL is never true, and nothing
        // is deleted.
        final String _query = "DELETE FROM menu_city WHERE city_id LIKE ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
    this.__preparedStmtOfClearAttention = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows equal to 1 change; rows holding NULL keep NULL, and rows with other non-zero
        // values keep them, even though the reads treat those as true.
        final String _query = "UPDATE menu_city SET attention = 0 WHERE attention = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets the reminder column in the same way, leaving NULL and other non-zero values as
        // they are.
        final String _query = "UPDATE menu_city SET reminder = 0 WHERE reminder = 1";
        return _query;
      }
    };
  }

  @Override
  public void deleteCity(final DBBaseModel baseCity) {
    final DBMenuCity city = (DBMenuCity) baseCity;
    // Both checks run before beginTransaction; Room's main-thread check throws
    // IllegalStateException when main-thread queries are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // work back. No row count is returned, so a missing id looks the same as a successful
      // delete.
      __deleteAdapterOfDBMenuCity.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCity(final DBBaseModel baseCity) {
    // Same cast as deleteCity: a wrong subtype fails before any write starts.
    final DBMenuCity city = (DBMenuCity) baseCity;
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The result is returned only after __db.setTransactionSuccessful() returns. If the insert throws, nothing is
      // returned and only the finally call runs.
      final long _result = __insertAdapterOfDBMenuCity.insertAndReturnId(city);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCity(final DBBaseModel baseCity) {
    // Same cast rule as the other single-entity methods.
    final DBMenuCity city = (DBMenuCity) baseCity;
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a city_id that matches no row still returns
      // normally and the caller cannot tell.
      __updateAdapterOfDBMenuCity.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCities(final List<? extends DBMenuCity> cities) {
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Binds and runs the update once for each element inside one transaction, so either every
      // update commits or, if any throws, none do. An empty list runs nothing and commits an empty
      // transaction.
      __updateAdapterOfDBMenuCity.handleMultiple(cities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdLike(final String idLike) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins, and it is released only
    // in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdLike.acquire();
    // The query has a single placeholder, so the index never moves past 1.
    int _argIndex = 1;
    if (idLike == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idLike);
    }
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back after __db.endTransaction() on both the normal path and the throwing path.
      __preparedStmtOfDeleteByIdLike.release(_stmt);
    }
  }

  @Override
  public void clearAttention() {
    __db.assertNotSuspendingTransaction();
    // No parameter is bound, because the shared statement's query has no placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAttention.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // As in deleteByIdLike, the statement is handed back on both paths, after __db.endTransaction().
      __preparedStmtOfClearAttention.release(_stmt);
    }
  }

  @Override
  public void clearReminder() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearReminder.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing hands the compiled statement back so a later acquire can reuse it.
      __preparedStmtOfClearReminder.release(_stmt);
    }
  }

  @Override
  public List<DBMenuCity> getAllCities() {
    final String _sql = "SELECT * FROM menu_city ORDER BY sort";
    // The second argument is the number of bind arguments, zero because this query has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null passes no cancellation signal, so the
    // query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order that SELECT *
      // returns does not matter. A renamed or missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException.
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfCityType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfRoadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "road");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      // The list is sized from the row count so it does not grow while rows are added.
      final List<DBMenuCity> _result = new ArrayList<DBMenuCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each String column is read as null when the cell is NULL, otherwise with getString.
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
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
        // Integer to Boolean is the reverse of the bind step: NULL gives null, 0 gives false and
        // any other value gives true, so a stored 2 reads as true.
        final Boolean _tmpAttention;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAttention)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAttention);
        }
        if (_tmp == null) {
          _tmpAttention = null;
        } else {
          _tmpAttention = _tmp != 0;
        }
        final Boolean _tmpReminder;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        }
        if (_tmp_1 == null) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _tmp_1 != 0;
        }
        // Type and sort are read with getInt and no NULL check, matching the binds that never
        // write NULL to them.
        final int _tmpCityType;
        _tmpCityType = _cursor.getInt(_cursorIndexOfCityType);
        final Boolean _tmpLocate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocate);
        }
        if (_tmp_2 == null) {
          _tmpLocate = null;
        } else {
          _tmpLocate = _tmp_2 != 0;
        }
        final String _tmpRoadInfo;
        if (_cursor.isNull(_cursorIndexOfRoadInfo)) {
          _tmpRoadInfo = null;
        } else {
          _tmpRoadInfo = _cursor.getString(_cursorIndexOfRoadInfo);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        // Constructor arguments follow the bind order, id first and sort last; the constructor's
        // parameter order must be kept in step with this call.
        final DBMenuCity _item = new DBMenuCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLeader,_tmpProvince,_tmpLon,_tmpLat,_tmpAttention,_tmpReminder,_tmpCityType,_tmpLocate,_tmpRoadInfo,_tmpSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the query is always
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBMenuCity getReminderCity() {
    // Rows whose reminder is NULL, or any value other than 1, are not matched even though a
    // non-zero value reads back as true.
    final String _sql = "SELECT * FROM menu_city WHERE reminder = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfCityType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfRoadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "road");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final DBMenuCity _result;
      // moveToFirst is false on an empty cursor, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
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
        final Boolean _tmpAttention;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAttention)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAttention);
        }
        if (_tmp == null) {
          _tmpAttention = null;
        } else {
          _tmpAttention = _tmp != 0;
        }
        final Boolean _tmpReminder;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        }
        if (_tmp_1 == null) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _tmp_1 != 0;
        }
        final int _tmpCityType;
        _tmpCityType = _cursor.getInt(_cursorIndexOfCityType);
        final Boolean _tmpLocate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocate);
        }
        if (_tmp_2 == null) {
          _tmpLocate = null;
        } else {
          _tmpLocate = _tmp_2 != 0;
        }
        final String _tmpRoadInfo;
        if (_cursor.isNull(_cursorIndexOfRoadInfo)) {
          _tmpRoadInfo = null;
        } else {
          _tmpRoadInfo = _cursor.getString(_cursorIndexOfRoadInfo);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        // Builds exactly one object from the first row; any further rows are ignored, though LIMIT
        // 1 already allows at most one.
        _result = new DBMenuCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLeader,_tmpProvince,_tmpLon,_tmpLat,_tmpAttention,_tmpReminder,_tmpCityType,_tmpLocate,_tmpRoadInfo,_tmpSort);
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
  public DBMenuCity getAttentionCity() {
    // Together with clearAttention this supports a single attention city, but the query returns
    // only one row even if several are set to 1.
    final String _sql = "SELECT * FROM menu_city WHERE attention = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfCityType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfRoadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "road");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final DBMenuCity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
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
        final Boolean _tmpAttention;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAttention)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAttention);
        }
        if (_tmp == null) {
          _tmpAttention = null;
        } else {
          _tmpAttention = _tmp != 0;
        }
        final Boolean _tmpReminder;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        }
        if (_tmp_1 == null) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _tmp_1 != 0;
        }
        final int _tmpCityType;
        _tmpCityType = _cursor.getInt(_cursorIndexOfCityType);
        final Boolean _tmpLocate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocate);
        }
        if (_tmp_2 == null) {
          _tmpLocate = null;
        } else {
          _tmpLocate = _tmp_2 != 0;
        }
        final String _tmpRoadInfo;
        if (_cursor.isNull(_cursorIndexOfRoadInfo)) {
          _tmpRoadInfo = null;
        } else {
          _tmpRoadInfo = _cursor.getString(_cursorIndexOfRoadInfo);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result = new DBMenuCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLeader,_tmpProvince,_tmpLon,_tmpLat,_tmpAttention,_tmpReminder,_tmpCityType,_tmpLocate,_tmpRoadInfo,_tmpSort);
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
  public DBMenuCity getLocationCity() {
    // As with the other single-row lookups, without ORDER BY the row picked among several matches
    // is not fixed.
    final String _sql = "SELECT * FROM menu_city WHERE location = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "name_short");
      final int _cursorIndexOfLeader = CursorUtil.getColumnIndexOrThrow(_cursor, "leader");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "attention");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfCityType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfRoadInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "road");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final DBMenuCity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpShortName;
        if (_cursor.isNull(_cursorIndexOfShortName)) {
          _tmpShortName = null;
        } else {
          _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        }
        final String _tmpLeader;
        if (_cursor.isNull(_cursorIndexOfLeader)) {
          _tmpLeader = null;
        } else {
          _tmpLeader = _cursor.getString(_cursorIndexOfLeader);
        }
        final String _tmpProvince;
        if (_cursor.isNull(_cursorIndexOfProvince)) {
          _tmpProvince = null;
        } else {
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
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
        final Boolean _tmpAttention;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAttention)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAttention);
        }
        if (_tmp == null) {
          _tmpAttention = null;
        } else {
          _tmpAttention = _tmp != 0;
        }
        final Boolean _tmpReminder;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfReminder);
        }
        if (_tmp_1 == null) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _tmp_1 != 0;
        }
        final int _tmpCityType;
        _tmpCityType = _cursor.getInt(_cursorIndexOfCityType);
        final Boolean _tmpLocate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLocate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLocate);
        }
        if (_tmp_2 == null) {
          _tmpLocate = null;
        } else {
          _tmpLocate = _tmp_2 != 0;
        }
        final String _tmpRoadInfo;
        if (_cursor.isNull(_cursorIndexOfRoadInfo)) {
          _tmpRoadInfo = null;
        } else {
          _tmpRoadInfo = _cursor.getString(_cursorIndexOfRoadInfo);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result = new DBMenuCity(_tmpCityId,_tmpCityName,_tmpShortName,_tmpLeader,_tmpProvince,_tmpLon,_tmpLat,_tmpAttention,_tmpReminder,_tmpCityType,_tmpLocate,_tmpRoadInfo,_tmpSort);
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
  public int countCities() {
    final String _sql = "SELECT COUNT(*) FROM menu_city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, so the else branch only runs if the
      // cursor comes back empty.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column the COUNT query returns.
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
}

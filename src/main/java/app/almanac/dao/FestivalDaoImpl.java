/*
 * Stores and reads festival rows in the SQLite table festival through Room. Writes go through one
 * insertion adapter, whose prepared INSERT OR REPLACE statement is bound once per entity with
 * thirteen columns in a fixed order, all inside a single transaction. Reads take a pooled
 * RoomSQLiteQuery, bind its arguments, open a cursor and turn each row into a Festival by column
 * name. The cursor is closed and the query released in a finally block. The database reference is
 * the only state the methods share, and none of them keeps data between calls.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordenia.database.core.model.Festival;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FestivalDaoImpl implements FestivalDao {
    /**
     * Room database that every query and transaction runs on. Methods that write check the calling
     * thread against it before opening a transaction.
     */
    public final RoomDatabase database;

    /**
     * Holds the prepared insert for Festival. The statement text and the bind order must match
     * column for column, so adding a column means changing both createQuery and bind.
     */
    public final EntityInsertionAdapter<Festival> festivalInsertionAdapter;

    public FestivalDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.festivalInsertionAdapter = new EntityInsertionAdapter<Festival>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and
                // replaced, so inserting the same data twice leaves one row rather than failing.
                // The thirteen placeholders are numbered 1 to 13 in the listed column order.
                return "INSERT OR REPLACE INTO `festival` (`festivalId`,`month`,`date`,`lunar`,`name`,`shortName`,`startYear`,`endYear`,`priority`,`fromWhere`,`desc`,`url`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Festival entity) {
                // Each String field is checked and bound as SQL NULL when it is null, because
                // bindString rejects null. The int fields are bound with bindLong directly.
                if (entity.getFestivalId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFestivalId());
                }
                statement.bindLong(2, entity.getMonth());
                statement.bindLong(3, entity.getDate());
                statement.bindLong(4, entity.getLunar());
                if (entity.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getName());
                }
                if (entity.getShortName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getShortName());
                }
                statement.bindLong(7, entity.getStartYear());
                statement.bindLong(8, entity.getEndYear());
                statement.bindLong(9, entity.getPriority());
                if (entity.getFromWhere() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getFromWhere());
                }
                if (entity.getDesc() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getDesc());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getUrl());
                }
                statement.bindLong(13, entity.getType());
            }

        };
        // Lock flags of shared statements this DAO never uses
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public void insertAll(final List<? extends Festival> data) {
        // Refuses to run inside a suspending Room transaction or on the main thread, so callers
        // must insert from a background thread.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls everything back, so a partial list is never kept. An
        // empty list commits with no rows written.
        this.database.beginTransaction();
        try {
            this.festivalInsertionAdapter.insert(data);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Festival> findFestivals(final int month, final int date, final int lMonth,
                                        final int lDate) {
        // Matches solar entries (lunar=0) on month and date, and lunar entries (lunar=1) on lMonth
        // and lDate, so one call finds a day's festivals from both of its calendar readings. For
        // example, findFestivals(1, 1, 12, 30) returns rows with month 1, date 1, lunar 0 and rows
        // with month 12, date 30, lunar 1. Rows whose lunar value is neither 0 nor 1 never match.
        // There is no ORDER BY, so the order is whatever SQLite returns.
        final String _sql = "SELECT * FROM festival WHERE (month=?"
                + " AND date=? AND lunar=0) OR (month=? AND date=? AND lunar=1)";
        // Takes a query object from Room's pool, sized for four arguments. It is released in the
        // finally block so that it goes back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Placeholders are bound in the order they appear in the SQL: the solar month and date
        // first, then the lunar month and date.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, month);
        _argIndex = 2;
        _statement.bindLong(_argIndex, date);
        _argIndex = 3;
        _statement.bindLong(_argIndex, lMonth);
        _argIndex = 4;
        _statement.bindLong(_argIndex, lDate);
        this.database.assertNotSuspendingTransaction();
        // Runs the query on the open database with no cancellation signal. Rows are read from this
        // cursor directly before it is closed below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of these columns, so a renamed column fails here
            // instead of reading the wrong data.
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunar");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfFromWhere = CursorUtil.getColumnIndexOrThrow(_cursor, "fromWhere");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The list is presized to the row count. No matching rows gives an empty list, never
            // null.
            final List<Festival> _result = new ArrayList<Festival>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpFestivalId;
                // Text columns are checked with isNull, so a SQL NULL becomes a null field. Int
                // columns are read directly, and a NULL there reads as 0.
                if (_cursor.isNull(_cursorIndexOfFestivalId)) {
                    _tmpFestivalId = null;
                } else {
                    _tmpFestivalId = _cursor.getString(_cursorIndexOfFestivalId);
                }
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDate;
                _tmpDate = _cursor.getInt(_cursorIndexOfDate);
                final int _tmpLunar;
                _tmpLunar = _cursor.getInt(_cursorIndexOfLunar);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpShortName;
                if (_cursor.isNull(_cursorIndexOfShortName)) {
                    _tmpShortName = null;
                } else {
                    _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                }
                final int _tmpStartYear;
                _tmpStartYear = _cursor.getInt(_cursorIndexOfStartYear);
                final int _tmpEndYear;
                _tmpEndYear = _cursor.getInt(_cursorIndexOfEndYear);
                final int _tmpPriority;
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                final String _tmpFromWhere;
                if (_cursor.isNull(_cursorIndexOfFromWhere)) {
                    _tmpFromWhere = null;
                } else {
                    _tmpFromWhere = _cursor.getString(_cursorIndexOfFromWhere);
                }
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                // Constructor arguments follow the same column order as the insert statement.
                // Swapping two int arguments would still compile but would mix up the fields.
                final Festival _item = new Festival(_tmpFestivalId, _tmpMonth, _tmpDate, _tmpLunar,
                        _tmpName, _tmpShortName, _tmpStartYear, _tmpEndYear, _tmpPriority,
                        _tmpFromWhere, _tmpDesc, _tmpUrl, _tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both return and exception. The cursor is closed first, then the query object
            // goes back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByType() {
        // Counts only rows whose type equals 1. Rows with any other type value are not included.
        final String _sql = "SELECT COUNT(*) FROM festival WHERE type=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the 0 branch only guards against a cursor with
            // no rows.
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
    public List<Festival> getAll() {
        // Reads every festival row with no filter and no ordering. The row mapping below repeats
        // the one in findFestivals column for column, so a schema change must update both.
        final String _sql = "SELECT * FROM festival";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "lunar");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfFromWhere = CursorUtil.getColumnIndexOrThrow(_cursor, "fromWhere");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // An empty table gives an empty list.
            final List<Festival> _result = new ArrayList<Festival>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpFestivalId;
                if (_cursor.isNull(_cursorIndexOfFestivalId)) {
                    _tmpFestivalId = null;
                } else {
                    _tmpFestivalId = _cursor.getString(_cursorIndexOfFestivalId);
                }
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDate;
                _tmpDate = _cursor.getInt(_cursorIndexOfDate);
                final int _tmpLunar;
                _tmpLunar = _cursor.getInt(_cursorIndexOfLunar);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpShortName;
                if (_cursor.isNull(_cursorIndexOfShortName)) {
                    _tmpShortName = null;
                } else {
                    _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                }
                final int _tmpStartYear;
                _tmpStartYear = _cursor.getInt(_cursorIndexOfStartYear);
                final int _tmpEndYear;
                _tmpEndYear = _cursor.getInt(_cursorIndexOfEndYear);
                final int _tmpPriority;
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                final String _tmpFromWhere;
                if (_cursor.isNull(_cursorIndexOfFromWhere)) {
                    _tmpFromWhere = null;
                } else {
                    _tmpFromWhere = _cursor.getString(_cursorIndexOfFromWhere);
                }
                final String _tmpDesc;
                if (_cursor.isNull(_cursorIndexOfDesc)) {
                    _tmpDesc = null;
                } else {
                    _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final Festival _item = new Festival(_tmpFestivalId, _tmpMonth, _tmpDate, _tmpLunar,
                        _tmpName, _tmpShortName, _tmpStartYear, _tmpEndYear, _tmpPriority,
                        _tmpFromWhere, _tmpDesc, _tmpUrl, _tmpType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

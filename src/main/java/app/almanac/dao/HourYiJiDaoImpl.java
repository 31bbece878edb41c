/*
 * Keeps the hour_suit_avoid table through Room with four operations: a bulk insert with replace, a
 * lookup of one row by its jx and gz values, a row count and a full clear. Writes run inside a
 * transaction after thread checks. Reads use a pooled RoomSQLiteQuery and a cursor that is closed
 * in a finally block. The insertion adapter and the shared delete statement are built once in the
 * constructor and reused across calls.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordenia.database.core.model.HourYiJi;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HourYiJiDaoImpl implements HourYiJiDao {
    public final RoomDatabase database;

    /**
     * Binds jx, gz, yi and ji in that order, from getFortune, getGanZhi, getSuitable and getAvoid.
     * The query text and the bind positions must stay in step.
     */
    public final EntityInsertionAdapter<HourYiJi> insertionAdapter;

    /**
     * Shared delete statement. Each acquire must be paired with a release so that the compiled
     * statement can be reused.
     */
    public final SharedSQLiteStatement clearStatement;

    public HourYiJiDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HourYiJi>(database) {
            @Override
            public String createQuery() {
                // A row that conflicts on a unique or primary key is replaced, so reloading the
                // table does not fail on duplicates.
                return "INSERT OR REPLACE INTO `hour_suit_avoid` (`jx`,`gz`,`yi`,`ji`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final HourYiJi entity) {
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
        // Lock flags of shared statements this DAO never uses
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hour_suit_avoid";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<? extends HourYiJi> data) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // One transaction covers the whole list, so any failure rolls back every row from this
        // call.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(data);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public HourYiJi findByJxAndGz(final int jx, final int gz) {
        // If more than one row matches, only the first row the cursor returns is used. No match
        // gives null, so callers must check for it.
        final String _sql = "SELECT * FROM hour_suit_avoid WHERE jx=? AND gz=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, jx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, gz);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name. jx and gz are read as ints into the first two constructor
            // arguments, and yi and ji are read as nullable strings.
            final int _cursorIndexOfFortune = CursorUtil.getColumnIndexOrThrow(_cursor, "jx");
            final int _cursorIndexOfGanZhi = CursorUtil.getColumnIndexOrThrow(_cursor, "gz");
            final int _cursorIndexOfSuitable = CursorUtil.getColumnIndexOrThrow(_cursor, "yi");
            final int _cursorIndexOfAvoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ji");
            final HourYiJi _result;
            if (_cursor.moveToFirst()) {
                final int _tmpFortune;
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
                _result = new HourYiJi(_tmpFortune, _tmpGanZhi, _tmpSuitable, _tmpAvoid);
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
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM hour_suit_avoid";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row, so 0 is only a fallback.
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
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // Deletes every row in one transaction. The statement is released in the finally block
        // after the transaction ends, whether the delete committed or rolled back.
        final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearStatement.release(_stmt);
        }
    }
}

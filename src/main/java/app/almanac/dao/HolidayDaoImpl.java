/*
 * Reads the holiday rows for one year from the SQLite table holiday through Room and maps each row
 * to a Holiday. The only method acquires a pooled query, binds the year, reads the cursor by
 * column name and releases both cursor and query in a finally block.
 */
package app.almanac.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dordenia.database.core.model.Holiday;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HolidayDaoImpl implements HolidayDao {
    public final RoomDatabase database;

    public HolidayDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Lock flags of shared statements this DAO never uses
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public List<Holiday> findByYear(final int year) {
        // Matches rows by exact year, with no ORDER BY. A year that has no rows gives an empty
        // list.
        final String _sql = "SELECT * FROM holiday WHERE year=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, year);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // The value of the status column is passed as the fifth Holiday constructor argument.
            // Its position in the call, not its name, decides which field it fills.
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfFromWhere = CursorUtil.getColumnIndexOrThrow(_cursor, "fromWhere");
            final List<Holiday> _result = new ArrayList<Holiday>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Holiday _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDate;
                _tmpDate = _cursor.getInt(_cursorIndexOfDate);
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final String _tmpFromWhere;
                // Only fromWhere is checked for null here. The int columns read a SQL NULL as 0.
                if (_cursor.isNull(_cursorIndexOfFromWhere)) {
                    _tmpFromWhere = null;
                } else {
                    _tmpFromWhere = _cursor.getString(_cursorIndexOfFromWhere);
                }
                _item = new Holiday(_tmpId, _tmpYear, _tmpMonth, _tmpDate, _tmpCode, _tmpFromWhere);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to Room's pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

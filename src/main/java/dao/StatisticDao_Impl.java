package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnevan.statistic.event.JBStatisticEvent;

import java.util.ArrayList;
import java.util.List;

public final class StatisticDao_Impl implements StatisticDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<JBStatisticEvent> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<JBStatisticEvent> deletionAdapter;

    public StatisticDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<JBStatisticEvent>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `events` (`_id`,`type`,`time`,`name`,`params`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JBStatisticEvent value) {
                stmt.bindString(1, value.get_id());
                stmt.bindLong(2, value.getType());
                stmt.bindLong(3, value.getTime());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getParams() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParams());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<JBStatisticEvent>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `events` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JBStatisticEvent value) {
                stmt.bindString(1, value.get_id());
            }
        };
    }

    @Override
    public void insertEvent(final JBStatisticEvent event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteEvent(final JBStatisticEvent event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteBefore(final long time) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `events` WHERE `time` < ?");
        statement.bindLong(1, time);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<JBStatisticEvent> queryEvents(final long start, final long end) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `events` WHERE `time` >= ? AND `time` < ? ORDER BY `time`", 2);
        statement.bindLong(1, start);
        statement.bindLong(2, end);
        return query(statement);
    }

    @Override
    public JBStatisticEvent findEvent(final String id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM `events` WHERE `_id` = ? LIMIT 1", 1);
        statement.bindString(1, id);
        final List<JBStatisticEvent> result = query(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    private List<JBStatisticEvent> query(final RoomSQLiteQuery statement) {
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int indexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int indexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int indexOfParams = CursorUtil.getColumnIndexOrThrow(cursor, "params");
            final List<JBStatisticEvent> result = new ArrayList<JBStatisticEvent>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new JBStatisticEvent(
                        cursor.getString(indexOfId),
                        cursor.getInt(indexOfType),
                        cursor.getLong(indexOfTime),
                        cursor.isNull(indexOfName) ? null : cursor.getString(indexOfName),
                        cursor.isNull(indexOfParams) ? null : cursor.getString(indexOfParams)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}

package app.contract;

import androidx.room.RoomDatabase;

import java.util.List;

/**
 * One executed query handed to a QueryCallback off the caller's thread (DispatchRunnable code 1).
 */
public final class QueryCallbackTask {
    public final RoomDatabase.QueryCallback callback;
    public final String sql;
    public final List<Object> args;

    public QueryCallbackTask(RoomDatabase.QueryCallback callback, String sql, List<Object> args) {
        this.callback = callback;
        this.sql = sql;
        this.args = args;
    }
}

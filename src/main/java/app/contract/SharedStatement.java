package app.contract;

import androidx.room.RoomDatabase;

import app.db.ApiResponse;

/**
 * A statement shared by the writes of one adapter: acquire before binding, release after running.
 */
public abstract class SharedStatement {
    public final RoomDatabase database;

    public SharedStatement(RoomDatabase database) {
        this.database = database;
    }

    public abstract ApiResponse acquire();

    public abstract void release(ApiResponse statement);
}

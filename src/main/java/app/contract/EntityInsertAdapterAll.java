/*
 * Inserts entities through a pooled statement. Each call acquires it, rebinds it per entity,
 * executes the insert and releases it in finally. insertAndGetId returns the new row id.
 */
package app.contract;

import androidx.room.RoomDatabase;

import app.db.ApiResponse;

public abstract class EntityInsertAdapterAll<T> extends SharedStatement {

	public EntityInsertAdapterAll(RoomDatabase db) {
		super(db);
	}

	public abstract void bind(ApiResponse connection, T entity);

	public final void insertAll(Iterable<? extends T> entities) {
		ApiResponse statement = this.acquire();

		try {
			// An empty iterable executes nothing, yet the statement is still acquired and
			// released.
			for (T entity : entities) {
				this.bind(statement, entity);
				statement.executeInsert();
			}
		} finally {
			this.release(statement);
		}

	}

	public final long insertAndGetId(T entity) {
		ApiResponse statement = this.acquire();

		long rowId;
		try {
			this.bind(statement, entity);
			rowId = statement.executeInsert();
		} finally {
			this.release(statement);
		}

		return rowId;
	}
}

/*
 * Runs an update or delete for one entity on a pooled statement. It acquires the statement from
 * the shared pool, lets the subclass bind the entity, executes it, and returns the affected-row
 * count. The statement is released in finally even when binding or execution fails.
 */
package app.contract;

import androidx.room.RoomDatabase;

import app.db.ApiResponse;

public abstract class EntityInsertAdapter<T> extends SharedStatement {
   public EntityInsertAdapter(RoomDatabase database) {
      super(database);
   }

   public abstract void bind(ApiResponse statement, T entity);

   public final int executeUpdate(T entity) {
      ApiResponse statement = this.acquire();

      int updated;
      try {
         this.bind(statement, entity);
         updated = statement.executeUpdateDelete();
      } finally {
         this.release(statement);
      }

      return updated;
   }
}

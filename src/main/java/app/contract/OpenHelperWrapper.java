/*
 * Wraps another SqlOpenHelper and exposes it through getDelegate, and forwards database-name and
 * write-ahead-logging calls to it unchanged. BoundQuery pairs SQL text with positional arguments,
 * which QueryTask.apply compiles and binds in order.
 */
package app.contract;

import java.util.ArrayList;
import java.util.Objects;

import app.db.ApiRequest;
import app.db.ApiResponse;
import app.db.SqlOpenHelper;

public final class OpenHelperWrapper implements SqlOpenHelper, OpenHelperProvider {

    public abstract static class BoundQuery implements ApiResponse {
        public String sql;
        /**
         * Bound by list position, from index 0 to parameter 1; the types QueryTask binds are null,
         * Long, Double, String and byte[].
         */
        public ArrayList<Object> args;
    }

    public abstract static class StatementDelegate implements ApiRequest {

    }

    public SqlOpenHelper delegate;
    public StatementDelegate statement;

    @Override
    public SqlOpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public void close() {
        Objects.requireNonNull(statement);
        throw null;
    }

    @Override
    public ApiRequest getWritableDatabase() {
        Objects.requireNonNull(statement);
        throw null;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }
}

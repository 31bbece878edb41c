/*
 * Dual-purpose callback holding two untyped values whose meaning depends on which method is used.
 * As a Function, query is a BoundQuery and callback a mapper Function: apply compiles the SQL on
 * the given database, binds the arguments and returns whatever the mapper produces from the
 * statement. As a Consumer, query is a PermissionCallback and callback the requested permission
 * names, and accept reports all of them as denied when an error arrives.
 */
package app.contract;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.db.ApiRequest;
import app.db.QueryStatement;
import app.permission.PermissionCallback;
import kotlin.jvm.internal.Intrinsics;

public final class QueryTask implements Function, Consumer {
    public final Object query;
    public final Object callback;

    public QueryTask(Object query, Object callback) {
        this.query = query;
        this.callback = callback;
    }

    public Object apply(Object object) throws Exception {
        OpenHelperWrapper.BoundQuery boundQuery = (OpenHelperWrapper.BoundQuery) this.query;
        Function mapper = (Function) this.callback;
        QueryStatement statement = ((ApiRequest) object).compileStatement(boundQuery.sql);
        int index = 0;
        // Bind parameters use 1-based positions
        while (index < boundQuery.args.size()) {
            int position = index + 1;
            Object value = boundQuery.args.get(index);
            // Matched by runtime type: for example, args [null, 5L, "x"] bind null at 1, long 5 at
            // 2 and "x" at 3, and any other type binds nothing at its position.
            if (value == null) {
                statement.bindNull(position);
            } else if (value instanceof Long) {
                statement.bindLong(position, (Long) value);
            } else if (value instanceof Double) {
                statement.bindDouble(position, (Double) value);
            } else if (value instanceof String) {
                statement.bindString(position, (String) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(position, (byte[]) value);
            }
            index = position;
        }
        return mapper.apply(statement);
    }

    public void accept(Object object) {
        PermissionCallback permissionCallback = (PermissionCallback) this.query;
        String[] stringArray = (String[]) this.callback;
        Throwable throwable = (Throwable) object;
        Intrinsics.checkNotNullParameter((Object) stringArray, (String) "$permissions");
        // A null callback drops the denial; the names are still null-checked first.
        if (permissionCallback != null) {
            permissionCallback.onDenied(stringArray);
        }
    }

}

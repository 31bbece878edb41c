/*
 * Exposes the underlying open helper that a wrapping helper delegates to.
 */
package app.contract;

import app.db.SqlOpenHelper;

public interface OpenHelperProvider {
    public SqlOpenHelper getDelegate();
}

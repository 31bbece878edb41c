package app.db;

/**
 * Opens a database by name, as the copied Room helpers in app.contract use it.
 */
public interface SqlOpenHelper {
    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    ApiRequest getWritableDatabase();

    void close();
}

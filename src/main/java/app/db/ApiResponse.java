package app.db;

/**
 * A compiled write statement, as the copied Room helpers in app.contract use it.
 */
public interface ApiResponse {
    int executeUpdateDelete();

    long executeInsert();
}

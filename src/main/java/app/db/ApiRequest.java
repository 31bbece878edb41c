package app.db;

/**
 * An open database, as the copied Room helpers in app.contract use it.
 */
public interface ApiRequest {
    QueryStatement compileStatement(String sql);
}

package paylog;

import android.util.Log;

/**
 * The pay plugin's error log ("ipaynow" tag). The error codes of the current payment are kept until
 * reset().
 */
public final class PluginLogger {
    public static final PluginLogger INSTANCE = new PluginLogger();
    public static final PluginLogger instance = INSTANCE;
    public final StringBuilder errorCodes = new StringBuilder();

    public void logError(String code, String message) {
        errorCodes.append(code).append(';');
        Log.e("ipaynow", code + " " + message);
    }

    public void logEvent(String code, String message) {
        logError(code, message);
    }

    public void logError(Throwable error) {
        Log.e("ipaynow", Log.getStackTraceString(error));
    }

    public void logException(Throwable error) {
        logError(error);
    }

    public void logThrowable(Throwable error) {
        logError(error);
    }

    public void error(Throwable error) {
        logError(error);
    }

    public void reset() {
        errorCodes.setLength(0);
    }
}

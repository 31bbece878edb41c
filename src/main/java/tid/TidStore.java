package tid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Alipay tid and its client key in preferences.
 */
public final class TidStore {
    private static TidStore instance;
    private final SharedPreferences prefs;

    private TidStore(Context context) {
        prefs = context.getSharedPreferences("alipay_tid_storage", Context.MODE_PRIVATE);
    }

    public static synchronized TidStore getInstance(Context context) {
        if (instance == null) {
            instance = new TidStore(context);
        }
        return instance;
    }

    public void saveTid(String tid, String clientKey) {
        prefs.edit().putString("tid", tid).putString("client_key", clientKey).apply();
    }
}

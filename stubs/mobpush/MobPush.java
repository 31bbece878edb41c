// Stand-in for the push service's SDK (its registration only): this device is registered once
// and keeps its registration id; no message is ever pushed.
package mobpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class MobPush {
    private MobPush() {
    }

    /** This device's registration id, made at its first registration and the same after. */
    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mobpush_registration", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}

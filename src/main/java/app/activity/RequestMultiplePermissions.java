package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.activity.a_2;
import o.g_2;

/**
 * Contract for requesting several permissions at once. The result is a map from permission name to
 * granted.
 */
public final class RequestMultiplePermissions extends a_2 {
    @Override
    public Intent a(Context context, Object permissoins) {
        String[] input = (String[]) permissoins;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public a_2.a_3 b(Context context, Object permissoins) {
        String[] input = (String[]) permissoins;

        if (input == null || input.length == 0) {
            return new a_2.a_3<>(Collections.emptyMap());
        }
        boolean allGranted = true;
        // Stops at the first permission that is not granted.
        for (String p : input) {
            if (v.a_2.a(context, p)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            g_2 results = new o.a_2<>();
            for (String p : input) {
                results.put(p, true);
            }
            return new a_2.a_3<>(results);
        }
        return null;
    }

    @Override
    public Object c(int resultCode, Intent intent) {
        // A cancelled or failed request yields an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return Collections.emptyMap();

        if (intent == null) return Collections.emptyMap();

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }

        // Duplicate permission names collapse to one key, and the later entry's result wins.
        Map<String, Boolean> result = new HashMap<>();
        int size = permissions.length;
        for (int i = 0; i < size; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}

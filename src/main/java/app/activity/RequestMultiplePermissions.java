/*
 * Implements an activity result contract that requests several runtime permissions at once and
 * yields a map from each permission name to whether it was granted. createIntent packs the
 * String[] input into the request intent. getSynchronousResult answers without launching when the
 * array is empty or every permission is already held. Otherwise parseResult reads the permission
 * and grant-result arrays back from the returned intent and pairs them.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;

public final class RequestMultiplePermissions extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object permissoins) {
        String[] input = (String[]) permissoins;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object permissoins) {
        String[] input = (String[]) permissoins;

        // A null or empty array yields an empty map at once, so no request intent is launched.
        if (input == null || input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
        }
        // One missing permission is enough to need the request, so the scan stops at the first one
        // not granted.
        boolean allGranted = true;
        for (String p : input) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, p)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // Every requested name maps to true, since each passed the check above.
            ArrayMap<String, Boolean> results = new ArrayMap<>();
            for (String p : input) {
                results.put(p, true);
            }
            return new ActivityResultContract.SynchronousResult<>(results);
        }
        // Null means there is no synchronous answer, so the caller launches the intent from
        // createIntent.
        return null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled request or absent data gives an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) return Collections.emptyMap();

        if (intent == null) return Collections.emptyMap();

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }

        Map<String, Boolean> result = new HashMap<>();
        int size = permissions.length;
        // Entries are paired by index: permissions[i] maps to true only when grantResults[i]
        // equals PERMISSION_GRANTED, and a repeated name keeps its later value.
        for (int i = 0; i < size; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}

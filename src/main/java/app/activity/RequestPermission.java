package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.activity.a_2;

/**
 * Contract for requesting a single permission, wrapped as a one-element array.
 */
public final class RequestPermission extends a_2 {

    @Override
    public Intent a(Context context, Object pms) {
        String input = (String) pms;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{input});
    }

    /**
     * A null input returns false without launching. Null means the dialog is needed.
     */
    @Override
    public a_2.a_3 b(Context context, Object pms) {
        String input = (String) pms;

        if (input == null) {
            return new a_2.a_3<>(Boolean.FALSE);
        }
        if (v.a_2.a(context, input)
                == PackageManager.PERMISSION_GRANTED) {
            return new a_2.a_3<>(Boolean.TRUE);
        }
        return null;
    }

    @Override
    public Object c(int resultCode, Intent intent) {
        // A missing intent or a non-OK result both count as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return Boolean.FALSE;

        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || grantResults.length == 0) {
            return Boolean.FALSE;
        }
        // Only the first grant result is read, because exactly one permission was requested.
        return grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}

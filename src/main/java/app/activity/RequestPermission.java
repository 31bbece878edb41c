/*
 * Implements an activity result contract for a single runtime permission, yielding a Boolean. The
 * permission string is wrapped in a one-element array and sent with the same request action used
 * for several permissions. Only the first grant result is read back, and a permission that is
 * already held is answered true without launching.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

public final class RequestPermission extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object pms) {
        String input = (String) pms;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{input});
    }

    @Override
    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object pms) {
        String input = (String) pms;

        // A null permission answers false immediately instead of launching a request.
        if (input == null) {
            return new ActivityResultContract.SynchronousResult<>(Boolean.FALSE);
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, input)
                == PackageManager.PERMISSION_GRANTED) {
            return new ActivityResultContract.SynchronousResult<>(Boolean.TRUE);
        }
        // Null lets the caller launch the request intent.
        return null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A cancelled request or missing intent counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return Boolean.FALSE;

        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || grantResults.length == 0) {
            return Boolean.FALSE;
        }
        // Only index 0 is read, matching the one-element array built in createIntent.
        return grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}

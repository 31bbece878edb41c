/*
 * Launches a caller-built Intent unchanged and wraps the result code and returned data in an
 * ActivityResult.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.contract.ActivityResultContract;

public final class StartActivityForResult extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object inputStr) {
        // The input must already be an Intent, or the cast throws.
        return (Intent) inputStr;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}

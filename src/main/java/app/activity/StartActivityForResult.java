package app.activity;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import app.activity.a_2;

/**
 * Pass-through contract: the input must already be an Intent, or the cast throws.
 */
public final class StartActivityForResult extends a_2 {

    @Override
    public Intent a(Context context, Object inputStr) {
        return (Intent) inputStr;
    }

    /**
     * Result code and data are wrapped unchanged.
     */
    @Override
    public Object c(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}

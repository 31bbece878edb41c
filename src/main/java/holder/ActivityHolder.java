package holder;

import android.app.Activity;

/**
 * Holds the pay screen a posted task ends.
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}

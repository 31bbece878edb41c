/*
 * Quota policy that keeps a per-day running count in shared preferences and works out an effective
 * limit from its own value, a default and its parent's limit. When g_2.q returns 1, nothing is
 * counted and isBlocked reports true.
 */
package app.diag;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class DailyQuota extends QuotaPolicy {
    public Context context;
    public int defaultLimit = 0;
    public String key = "iKey";
    public int limit;

    public DailyQuota(Context context, boolean flag, int limit, int extra, String key, int defaultLimit) {
        this.context = context;
        this.limit = limit;
        this.key = key;
        this.defaultLimit = defaultLimit;
    }

    // The stored value has the form "yyyyMMdd|count"
    @Override
    public final void accumulate(int count) {
        if (com.amap.api.col.s.g_2.q(this.context) == 1) {
            return;
        }
        String today = TextUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        String stored = TaskScheduler.readPref(this.context, this.key);
        if (!TextUtils.isEmpty(stored)) {
            String[] split = stored.split("\\|");
            if (split == null || split.length < 2) {
                SharedPreferences.Editor editor = this.context.getSharedPreferences("AMSKLG_CFG", 0).edit();
                editor.remove(this.key);
                editor.apply();
            } else if (today.equals(split[0])) {
                count += Integer.parseInt(split[1]);
            }
        }
        SharedPreferences.Editor editor = this.context.getSharedPreferences("AMSKLG_CFG", 0).edit();
        editor.putString(this.key, today + "|" + count);
        editor.apply();
    }

    @Override
    public final boolean isBlocked() {
        return com.amap.api.col.s.g_2.q(this.context) == 1;
    }

    @Override
    public final int getLimit() {
        int value;
        // Falls back to defaultLimit when blocked or when limit is not positive, and uses
        // Integer.MAX_VALUE if that is not positive either. Example: limit 0, defaultLimit 50,
        // parent 100 returns 100, since the larger of the two wins.
        if (com.amap.api.col.s.g_2.q(this.context) == 1 || (value = this.limit) <= 0) {
            int fallback = this.defaultLimit;
            value = (fallback <= 0 || fallback >= Integer.MAX_VALUE) ? Integer.MAX_VALUE : fallback;
        }
        return this.parent != null ? Math.max(value, this.parent.getLimit()) : value;
    }
}

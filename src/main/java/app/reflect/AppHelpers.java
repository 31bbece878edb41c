package app.reflect;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.AppLog;
import com.dordenia.database.core.model.DailyYiJi;
import com.dordenia.database.core.room.CalendarDatabase;
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths;
import com.galvovik.weather.module.weather.objects.weather.DailyWeather;
import prefs.AppPrefs;

/**
 * App helpers: screen metrics, unit conversion, image loading, storage dirs.
 */
public final class AppHelpers {

    /** Log upload in progress, time of the last log check, the last zipped log file. */
    public static boolean logUploading;
    public static long lastLogCheckTime;
    public static File lastLogZip;

    public static final SystemProps systemProps = new SystemProps();
    public static final SwitchConfig switchConfig = new SwitchConfig();
    public static final Almanac almanac = new Almanac();

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp to px. */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static float dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPxInt(int dp) {
        return (int) dpToPx(dp);
    }

    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dp(float dp) {
        return dpToPx(dp);
    }

    /** sp to px. */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static float spToPx(int sp) {
        return spToPx((float) sp);
    }

    public static float sp2px(float sp) {
        return spToPx(sp);
    }

    public static float sp(float sp) {
        return spToPx(sp);
    }

    /** Width of a thin stroke: 1dp. */
    public static float thinLineWidth() {
        return dpToPx(1f);
    }

    /** Screen width and height in px. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Full screen height of the activity's display, navigation bar included. */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /** Whether the display shows a navigation bar: the real height exceeds the usable height. */
    public static boolean hasNavigationBar(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return getRealScreenHeight(activity) > dm.heightPixels;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static Calendar cloneCalendar(Calendar calendar) {
        return (Calendar) calendar.clone();
    }

    public static String joinPath(String dir, String name) {
        return dir + File.separator + name;
    }

    public static void logError(Throwable e) {
        AppLog.errorThrowable("Utils.runSafety", e);
    }

    /** After the fade-out of hide(), the background leaves its parent. */
    public static void removeFromParent(View background) {
        ViewParent parent = background.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(background);
        }
    }

    /** Glide load of a URL, file path or resource id, with optional placeholder and error images. */
    public static void loadImage(ImageView view, Object source, Integer placeholder, Integer error) {
        RequestBuilder<?> request = Glide.with(view).load(source);
        if (placeholder != null) request = request.placeholder(placeholder);
        if (error != null) request = request.error(error);
        request.into(view);
    }

    /** App storage dirs, one per StorageDirType ordinal: download, update, cache, voice. */
    public static File getDownloadDir(Context context) {
        return appDir(context, "download");
    }

    public static File getUpdateDir(Context context) {
        return appDir(context, "update");
    }

    public static File getCacheDir(Context context) {
        return appDir(context, "cache");
    }

    public static File getVoiceDir(Context context) {
        return appDir(context, "voice");
    }

    /** A private files subdirectory, made if missing; null if it cannot be made. */
    public static File getFilesSubdir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** RSA (SHA1withRSA) check of a Base64 signature over content with the Base64 public key. */
    public static boolean q(String content, String sign, String publicKey) {
        try {
            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initVerify(app.crypto.CryptoHelper.publicKey(publicKey));
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(android.util.Base64.decode(sign, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static File appDir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), name);
    }

    /** Voice clips of a day from the voice package: its weather, then its high and low temperature. */
    public static List<String> getDayVoiceClips(DailyWeather day) {
        List<String> clips = new ArrayList<>();
        VoiceResourcePaths paths = VoiceResourcePaths.INSTANCE;
        for (String clip : new String[]{paths.getTianqiVoicePath(day.getConditionIdDay()),
                paths.getVoiceFilePathByCode(day.getTempDay()), paths.getVoiceFilePathByCode(day.getTempNight())}) {
            if (!clip.isEmpty()) clips.add(clip);
        }
        return clips;
    }

    /** Sexagenary (干支) names and the day's suit/avoid (宜忌) row. */
    public static final class Almanac {
        private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
        private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

        /** Name of a sexagenary index, 0 = 甲子. */
        public String ganzhiName(int index) {
            int i = ((index % 60) + 60) % 60;
            return "" + STEMS.charAt(i % 10) + BRANCHES.charAt(i % 12);
        }

        /** Suit/avoid of a day: jx is the day's 建除 officer (0 = 建: day branch = month branch), gz the day's index. */
        public DailyYiJi findYiJi(int monthIndex, int dayIndex) {
            int jx = ((dayIndex - monthIndex) % 12 + 12) % 12;
            int gz = ((dayIndex % 60) + 60) % 60;
            return CalendarDatabase.getInstance().getAlmanacDao().findByJxGz(jx, gz);
        }
    }

    public static final class SystemProps {
        /** Whether the system property is set. */
        public boolean isSet(String name) {
            try {
                Object value = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class).invoke(null, name);
                return value != null && !value.toString().isEmpty();
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /** Copies the switch sections (ads, operations, extra) into AppPrefs: each key is a pref key. */
    public static final class SwitchConfig {
        public void storeAds(JSONObject ads) {
            store(ads);
        }

        public void storeOperations(JSONObject operations) {
            store(operations);
        }

        public void storeExtra(JSONObject extra) {
            store(extra);
        }

        private void store(JSONObject section) {
            if (section == null) return;
            for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = section.opt(key);
                if (value instanceof Boolean) {
                    AppPrefs.Companion.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    AppPrefs.Companion.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    AppPrefs.Companion.putLong(key, ((Number) value).longValue());
                } else if (value != null && value != JSONObject.NULL) {
                    AppPrefs.Companion.putString(key, value.toString());
                }
            }
        }
    }
}

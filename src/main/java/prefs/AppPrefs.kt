/*
 * Wraps a PrefsStore opened on the application context and named by the constructor argument, and
 * offers typed reads and writes with defaults. Companion methods all go through one lazily created
 * default instance, so they share the unnamed store. Reads return the caller's default on a null
 * key or on any thrown error, which is logged under a shared tag. Writes return the result of
 * PrefsStore.putValue.
 */
package prefs

import android.text.TextUtils
import app.core.DataManager
import app.log.AppLog
import numbers.NumberParser

// From class: prefs.AppPrefs
class AppPrefs(name: String? = null) {
    @JvmField
    val prefs: PrefsStore

    init {
        val applicationContext = DataManager.application.applicationContext
        // A null or empty name selects the default shared preferences; PrefsStore makes that
        // choice.
        prefs = PrefsStore(applicationContext, name)
    }

    /** Other names callers use for prefs. */
    val storage: PrefsStore get() = prefs
    val store: PrefsStore get() = prefs
    val preferences: PrefsStore get() = prefs

    /**
     * Reads the SharedPreferences directly. If the key holds a value of another type, getLong
     * throws; the catch then logs it and returns defaultValue.
     */
    fun getLong(key: String?, defaultValue: Long): Long = if (key == null) defaultValue else try {
        prefs.prefs.getLong(key, defaultValue)
    } catch (e: Throwable) {
        AppLog.errorTag("Utils.runSafety", e)
        defaultValue
    }

    fun getInt(key: String?, defaultValue: Int): Int = if (key == null) defaultValue else try {
        prefs.prefs.getInt(key, defaultValue)
    } catch (e: Throwable) {
        AppLog.errorTag("Utils.runSafety", e)
        defaultValue
    }

    /**
     * Same write as the companion putInt, but on this instance's store, which may be a named file.
     */
    fun putInt(key: String?, value: Int): Boolean = prefs.putValue(key, value)

    companion object {
        @Volatile
        private var cached: AppPrefs? = null

        /**
         * Double-checked creation: cached is volatile, so another thread never sees a half-built
         * object. The lock is taken only while cached is still null.
         */
        val default: AppPrefs
            get() = cached ?: synchronized(this) {
                cached ?: AppPrefs().also { cached = it }
            }

        @JvmStatic
        val instance: AppPrefs get() = default

        fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
            val store = default.prefs
            var result = defaultValue
            if (key != null) {
                // A failed read gives null here, so result keeps defaultValue.
                val stored: Boolean? = try {
                    store.prefs.getBoolean(key, defaultValue)
                } catch (e: Throwable) {
                    AppLog.errorTag("Utils.runSafety", e)
                    null
                }
                if (stored != null) {
                    result = stored
                }
            }
            return result
        }

        fun getInt(key: String?, defaultValue: Int): Int = default.getInt(key, defaultValue)

        fun getIntArray(key: String?): IntArray? {
            val store = default.prefs
            var result: IntArray? = null
            if (key != null) {
                try {
                    val joined = store.getString(key, null)
                    if (joined != null) {
                        // Entries are joined by a separator; null entries are stored as a marker and read as 0
                        val parts = TextUtils.split(joined, "#`,`#")
                        // Worked example: parts 3, the null marker and 7 give [3, 0, 7].
                        val values = IntArray(parts.size)
                        for (index in parts.indices) {
                            if (TextUtils.equals(parts[index], "#`null`#")) {
                                values[index] = 0
                            } else {
                                values[index] = NumberParser.parseInt(parts[index])
                            }
                        }
                        result = values
                    }
                } catch (e: Throwable) {
                    // Any exception thrown while splitting or parsing drops the whole array, so
                    // the method returns null rather than a partial result.
                    AppLog.errorTag("Utils.runSafety", e)
                }
            }
            return result
        }

        fun getLong(key: String?, defaultValue: Long): Long = default.getLong(key, defaultValue)

        fun getString(key: String?, defaultValue: String? = null): String? {
            // Delegates to PrefsStore.getString, so its null-key and error handling apply.
            return default.prefs.getString(key, defaultValue)
        }

        fun putBoolean(key: String?, value: Boolean): Boolean {
            return default.prefs.putValue(key, value)
        }

        fun putInt(key: String?, value: Int): Boolean {
            return default.prefs.putValue(key, value)
        }

        fun putLong(key: String?, value: Long): Boolean {
            return default.prefs.putValue(key, value)
        }

        fun putString(key: String?, value: String?): Boolean {
            val store = default.prefs
            // A null value returns false and leaves any stored entry in place, whereas putValue
            // with null would remove the key.
            return if (value == null) false else store.putValue(key, value)
        }
    }
}

/*
 * Opens a SharedPreferences file and wraps string reads and typed writes. A null key or a thrown
 * error yields the default or false instead of propagating, and errors are logged under a shared
 * tag. AppPrefs reads the other types from prefs directly.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.log.AppLog

// From class: prefs.PrefsStore
class PrefsStore(context: Context, name: String?) {
    @JvmField
    val prefs: SharedPreferences

    init {
        prefs = if (name.isNullOrEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(context)
        } else {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    val preferences: SharedPreferences get() = prefs

    fun getString(key: String?, defaultValue: String?): String? {
        var result = defaultValue
        if (key != null) {
            val stored: String? = try {
                prefs.getString(key, defaultValue)
            } catch (e: Throwable) {
                AppLog.errorTag("Utils.runSafety", e)
                null
            }
            // A null from the store, whether from an error or from a null default, keeps
            // defaultValue.
            if (stored != null) {
                result = stored
            }
        }
        return result
    }

    fun putValue(key: String?, value: Any?): Boolean {
        if (key != null) {
            val committed: Boolean? = try {
                val edit: SharedPreferences.Editor = prefs.edit()
                // Types other than the five listed, null included, remove the key. For example,
                // putValue(key, 2.5) deletes key and returns the commit result.
                when (value) {
                    is String -> edit.putString(key, value)
                    is Int -> edit.putInt(key, value)
                    is Boolean -> edit.putBoolean(key, value)
                    is Float -> edit.putFloat(key, value)
                    is Long -> edit.putLong(key, value)
                    else -> edit.remove(key)
                }
                // commit writes synchronously and returns whether the write succeeded.
                edit.commit()
            } catch (e: Throwable) {
                AppLog.errorTag("Utils.runSafety", e)
                null
            }
            if (committed != null) {
                return committed
            }
        }
        return false
    }
}

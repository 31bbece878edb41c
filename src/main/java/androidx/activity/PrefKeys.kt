package androidx.activity

import prefs.AppPrefs

/** String and pref-key helpers. */
object PrefKeys {
    @JvmStatic
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** The long stored under prefix + key. */
    @JvmStatic
    fun getLong(prefix: String, key: String?, prefs: AppPrefs, defaultValue: Long): Long = prefs.getLong(prefix + key, defaultValue)
}

package androidx.activity

import prefs.AppPrefs

/** String and pref-key helpers. */
object g_2 {
    @JvmStatic
    fun c(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** The long stored under prefix + key. */
    @JvmStatic
    fun a(prefix: String, key: String?, prefs: AppPrefs, defaultValue: Long): Long = prefs.getLong(prefix + key, defaultValue)
}

/*
 * Maps a Calendar date to a text read from the JSON raw resource calendar_plumrain_data, parsed
 * once into a SparseArray keyed by yyyyMMdd ints. Only keys parsing to a positive int with a
 * non-empty string value are kept. Both the fill and each lookup hold lock. Failures are logged,
 * so the method returns null instead of throwing.
 */
package app.calendar

import android.util.SparseArray
import app.core.DataManager
import app.log.AppLog
import numbers.NumberParser
import util.ResourceUtils
import java.util.Calendar
import org.json.JSONObject

object PlumRainDayCache {

    @JvmField
    val cache = SparseArray<String?>()

    @JvmField
    val lock = Any()

    @JvmStatic
    fun getPlumRainText(date: Calendar): String? {
        // An empty cache triggers a reload on every call, so a missing resource, or one with no
        // usable keys, is re-read each time.
        if (cache.size() == 0) {
            val resId = ResourceUtils.getRawResId("calendar_plumrain_data")
            val dataText = ResourceUtils.readRawText(DataManager.application.applicationContext, resId)
            val jsonObject = if (dataText != null) {
                try {
                    val jsonData = dataText.trim()
                    JSONObject(jsonData)
                } catch (e: Throwable) {
                    AppLog.logException("Utils.runSafety", e)
                    null
                }
            } else null

            synchronized(lock) {
                if (jsonObject != null) {
                    try {
                        for (dateKey in jsonObject.keys()) {
                            val dayCount = NumberParser.parseInt(dateKey, -1)
                            if (dayCount > 0) {
                                // A non-String value throws here, and the catch stops the loop,
                                // leaving the entries already put in place.
                                val festivalContent = jsonObject.get(dateKey) as String?
                                if (!festivalContent.isNullOrEmpty()) {
                                    cache.put(dayCount, festivalContent)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        AppLog.logException("Utils.runSafety", e)
                    }
                }
            }
        }

        val year = date.get(Calendar.YEAR)
        val month = date.get(Calendar.MONTH) + 1
        val day = date.get(Calendar.DAY_OF_MONTH)
        // MONTH was shifted from zero-based above: 3 March 2025 gives 20250303.
        val dateKey = year * 10000 + month * 100 + day

        var result: String? = null
        synchronized(lock) {
            try {
                result = cache.get(dateKey)
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
            }
        }
        return result
    }
}

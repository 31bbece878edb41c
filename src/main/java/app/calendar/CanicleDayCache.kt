/*
 * Returns a per-day text for a Calendar date from the JSON raw resource calendar_canicule_data,
 * loaded into a SparseArray on first use. Loading keeps only entries whose key parses to a
 * positive int and whose value is a non-empty string. Each lookup builds a yyyyMMdd int from the
 * date and reads it under lock. Parse and lookup errors are logged and give null instead of being
 * thrown.
 */
package app.calendar

import android.util.SparseArray
import app.core.DataManager
import app.log.AppLog
import numbers.NumberParser
import util.ResourceUtils
import java.util.Calendar
import org.json.JSONObject

object CanicleDayCache {

    @JvmField
    val cache = SparseArray<String?>()

    @JvmField
    val lock = Any()

    @JvmStatic
    fun getCanicleText(date: Calendar): String? {
        // While the cache holds no entries, the resource is read again on each call, including
        // when the file is missing or has no usable keys.
        if (cache.size() == 0) {
            val resId = ResourceUtils.getRawResId("calendar_canicule_data")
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
                                // A value that is not a String makes this cast throw, and the
                                // catch below then ends the loop, keeping keys already stored.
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
        // Calendar.MONTH is zero-based, hence the +1 above: 15 July 2024 gives 2024*10000 + 7*100
        // + 15 = 20240715, so JSON keys must use this eight-digit form to be found.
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

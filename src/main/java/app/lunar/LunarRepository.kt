package app.lunar

import com.galvovik.weather.module.lunar.objects.LunarRequestResult
import java.util.Calendar

/**
 * Lunar info of each day as the server sent it (festivals, solar term, yi/ji), kept in memory;
 * filled by LunarInfoObserver.
 */
object LunarRepository {

    interface Callback {
        fun onResult(success: Boolean)
    }

    private val infos = HashMap<Int, LunarRequestResult.LunarInfo>()

    @JvmStatic
    fun getLunarInfo(timeMillis: Long): LunarRequestResult.LunarInfo? {
        return synchronized(infos) { infos[dayKey(timeMillis)] }
    }

    fun save(list: List<LunarRequestResult.LunarInfo>?) {
        synchronized(infos) {
            list?.forEach { infos[dayKey(it.timeMillis)] = it }
        }
    }

    /** yyyyMMdd of the day holding timeMillis. */
    private fun dayKey(timeMillis: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar[Calendar.YEAR] * 10000 + (calendar[Calendar.MONTH] + 1) * 100 + calendar[Calendar.DAY_OF_MONTH]
    }
}

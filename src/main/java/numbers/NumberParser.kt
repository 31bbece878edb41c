package numbers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.galvovik.weather.R
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import date.DateUtils
import java.util.Calendar

/**
 * Lenient number parsing of server texts, and the small lookups its callers share.
 */
object NumberParser {

    /** Provinces that are cities themselves, so no city is picked under them. */
    @JvmField
    val DIRECT_CITY_NAMES = arrayOf("北京", "上海", "天津", "重庆", "香港", "澳门")

    /** The text as a whole number; a decimal text is truncated, anything else gives defaultValue. */
    @JvmStatic
    @JvmOverloads
    fun parseInt(text: String?, defaultValue: Int = 0): Int {
        val value = text?.trim() ?: return defaultValue
        return value.toIntOrNull() ?: value.toDoubleOrNull()?.toInt() ?: defaultValue
    }

    @JvmStatic
    @JvmOverloads
    fun parseFloat(text: String?, defaultValue: Float = 0f): Float = text?.trim()?.toFloatOrNull() ?: defaultValue

    @JvmStatic
    @JvmOverloads
    fun parseDouble(text: String?, defaultValue: Double = 0.0): Double = text?.trim()?.toDoubleOrNull() ?: defaultValue

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun isLocationPermissionGranted(context: Context?): Boolean = context != null &&
        (hasPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) ||
            hasPermissions(context, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)))

    /** The daily entries from tomorrow on. */
    @JvmStatic
    fun getDailyList(weather: WeatherObject?): List<DailyWeather>? =
        weather?.daily?.filter { DateUtils.daysBetween(System.currentTimeMillis(), it.getTimeMillis()) >= 1 }

    /** Appends count blank day slots from calendar on, moving calendar past them. */
    @JvmStatic
    fun addDayItems(calendar: Calendar, count: Int, items: MutableList<DrawDayItem>) {
        repeat(count) {
            items.add(DrawDayItem().apply { this.calendar = calendar.clone() as Calendar })
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
    }

    /** E.g. 暴雨黄色预警, or 暴雨预警 without the level. */
    @JvmStatic
    fun getAlertTitle(alert: PreAlert?, withLevel: Boolean): String {
        if (alert == null) return ""
        return "${alert.type.orEmpty()}${if (withLevel) alert.level.orEmpty() else ""}预警"
    }

    /** The colour of the alert level (蓝色, 黄色, 橙色, 红色). */
    @JvmStatic
    fun getLevelBackground(level: String?): Int = when {
        level == null -> R.drawable.alert_level_blue
        level.contains("红") -> R.drawable.alert_level_red
        level.contains("橙") -> R.drawable.alert_level_orange
        level.contains("黄") -> R.drawable.alert_level_yellow
        else -> R.drawable.alert_level_blue
    }
}

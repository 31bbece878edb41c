package com.amap.api.mapcore.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.network.WeatherWidgetUtils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.R
import com.galvovik.weather.module.notify.NotificationReceiver
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.galvovik.weather.module.widget.provider.AppWidgetBaseProvider
import com.galvovik.weather.module.widget.provider.AppWidgetProvider1x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x2
import date.DateUtils
import numbers.NumberParser
import prefs.AppPrefs

/**
 * Home-screen widgets and the resident notification, both showing the located city.
 */
object WidgetUpdateHelper {

    private val providers = listOf(
        AppWidgetProvider1x1::class.java to "app_widget_1x1",
        AppWidgetProvider4x1::class.java to "app_widget_4x1",
        AppWidgetProvider4x2::class.java to "app_widget_4x2"
    )

    private fun widgetIds(context: Context, provider: Class<*>): IntArray =
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, provider))

    private fun locatedCity(): DBMenuCity? =
        runCatching { AppDatabase.instance.getCityDao().getLocationCity() }.getOrNull()

    @JvmStatic
    fun hasWidgets(context: Context): Boolean = providers.any { widgetIds(context, it.first).isNotEmpty() }

    /** Fills every placed widget from the cached weather; force also asks for fresh weather. */
    @JvmStatic
    fun refreshWidgets(context: Context, force: Boolean) {
        val city = locatedCity() ?: return
        val weather = WeatherCacheManager.fetchWeather(city.cityId, false)
        val manager = AppWidgetManager.getInstance(context)
        for ((provider, layoutName) in providers) {
            val ids = widgetIds(context, provider)
            val layout = context.resources.getIdentifier(layoutName, "layout", context.packageName)
            if (ids.isEmpty() || layout == 0) continue
            val views = RemoteViews(context.packageName, layout)
            WeatherWidgetUtils().updateWidgetViews(views, city, weather, true)
            AppWidgetBaseProvider.bindWidget(context, views, city.cityId)
            if (provider == AppWidgetProvider4x2::class.java) bindMoreDays(views, weather)
            manager.updateAppWidget(ids, views)
        }
        if (force && WeatherCacheManager.isWeatherExpired(city.cityId)) refreshWeather(context)
    }

    /** The 4x2 widget's coming four days, shown when the more-day setting is on. */
    private fun bindMoreDays(views: RemoteViews, weather: WeatherObject?) {
        val enabled = AppPrefs.getBoolean("sp_widget_setting_more_day_enable_key", false)
        views.setViewVisibility(R.id.widget_more_day, if (enabled) View.VISIBLE else View.GONE)
        val days = NumberParser.getDailyList(weather)
        val labels = intArrayOf(R.id.widget_day1_label, R.id.widget_day2_label, R.id.widget_day3_label, R.id.widget_day4_label)
        val icons = intArrayOf(R.id.widget_day1_icon, R.id.widget_day2_icon, R.id.widget_day3_icon, R.id.widget_day4_icon)
        val temps = intArrayOf(R.id.widget_day1_temp, R.id.widget_day2_temp, R.id.widget_day3_temp, R.id.widget_day4_temp)
        for (i in 0 until 4) {
            val day = days?.getOrNull(i)
            val label = when (i) {
                0 -> "明天"
                1 -> "后天"
                else -> if (day != null) DateUtils.formatCalendar(day.calendar) else "--"
            }
            views.setTextViewText(labels[i], label)
            views.setImageViewResource(icons[i], WeatherWidgetUtils.buildWeatherIconName(day?.conditionIdDay, isBig = false))
            views.setTextViewText(temps[i], day?.formatTemperatureRange() ?: "--")
        }
    }

    /** Requests the located city's weather; isRefresh (the refresh button) toasts once it arrives, and the widgets follow. */
    @JvmStatic
    fun refreshWeather(context: Context, isRefresh: Boolean = false) {
        val city = locatedCity() ?: return
        WeatherCacheManager.refreshWeather(CityLocation(city), isRefresh)
    }

    /** Posts the resident notification with the located city's weather, or removes it when switched off. */
    @JvmStatic
    fun refreshNotification(context: Context, hourly: Boolean) {
        val manager = NotificationManagerCompat.from(context)
        val city = locatedCity()
        if (!AppPrefs.getBoolean("sp_resident_notification_setting_key", true) || city == null) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "天气", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val conditions = WeatherCacheManager.fetchWeather(city.cityId, false)?.conditions
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(city.cityName)
            .setContentText(listOfNotNull(conditions?.condition, conditions?.temperature?.let { "$it℃" }).joinToString(" "))
            .setOngoing(true)
            .setOnlyAlertOnce(!hourly)
            .setContentIntent(NotificationReceiver.clickIntent(context))
            .build()
        runCatching { manager.notify(NOTIFICATION_ID, notification) }
        if (!hourly) NotificationReceiver.scheduleRefresh(context)
    }

    private const val CHANNEL_ID = "resident_weather"
    private const val NOTIFICATION_ID = 20201203
}

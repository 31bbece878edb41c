package com.amap.api.mapcore.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.network.WeatherWidgetUtils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.module.notify.NotificationReceiver
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.widget.provider.AppWidgetBaseProvider
import com.galvovik.weather.module.widget.provider.AppWidgetProvider1x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x2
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
            manager.updateAppWidget(ids, views)
        }
        if (force && WeatherCacheManager.isWeatherExpired(city.cityId)) refreshWeather(context)
    }

    /** Requests the located city's weather; WeatherCacheManager refreshes the widgets when it arrives. */
    @JvmStatic
    fun refreshWeather(context: Context) {
        val city = locatedCity() ?: return
        WeatherCacheManager.refreshWeather(CityLocation(city))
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

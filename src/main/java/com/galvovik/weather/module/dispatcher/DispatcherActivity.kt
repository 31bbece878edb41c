/*
 * An invisible trampoline activity for widget intents. It finishes at once in onCreate and then
 * acts for the caller. When the action extra is 1, handleWidgetClick checks the intent action and
 * branches on a click type: it opens home or splash, the alarm list, a chain of calendar
 * fallbacks, or a widget weather refresh. Otherwise it redraws widgets and may ask for fresh
 * weather for the location city. launchHomeOrSplash chooses between HomePageActivity and
 * SplashActivity for the "open app" cases.
 */
package com.galvovik.weather.module.dispatcher

import com.amap.api.mapcore.util.ToastUtils
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.AlarmClock
import android.provider.CalendarContract
import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import app.core.DataManager
import app.log.AppLog
import app.network.WeatherWidgetUtils
import app.utils.CityCache
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DispatcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        try {
            // finish only marks the activity to close, so the code below still runs, but no UI is
            // ever shown.
            finish()
            if (intent == null) {
                return
            }
            // A missing extra gives -1, which falls through to the redraw-and-maybe-refresh path.
            val widgetAction = intent.getIntExtra("extra_widget_action_key", -1)
            val requestLocationKey = intent.getBooleanExtra("extra_widget_auto_request_key", false)
            if (widgetAction == 1) {
                handleWidgetClick(intent)
                return
            }

            // A failed database read becomes null, and fetchWeather then receives a null city id.
            val menuCity: DBMenuCity? = Utils.runSafety { AppDatabase.instance.getCityDao().getLocationCity() }
            val weatherObject: WeatherObject? = WeatherCacheManager.fetchWeather(menuCity?.cityId)

            PlatformHelpers.widgets.refreshWidgets(this, false)
            // Weather is requested only when the extra asked for it and the cache is missing or
            // expired. With the extra true and fresh cached weather, the widgets are only redrawn.
            if (requestLocationKey && (weatherObject == null || WeatherCacheManager.isWeatherExpired(menuCity?.cityId))) {
                WeatherCacheManager.refreshWeather(CityLocation(menuCity))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    fun handleWidgetClick(intent: Intent) {
        val locAction = intent.action
        if (locAction.isNullOrEmpty()) {
            return
        }
        // Only these six actions go on. A null, empty or other action returns before the click
        // type is read.
        val validAction = when (locAction) {
            "action_widget_click_to_main" ->
                true
            "action_widget_click_to_city" ->
                true
            "action_widget_click_to_drawer" ->
                true
            "action_widget_click_to_date" ->
                true
            "action_widget_click_to_alarm" ->
                true
            "action_widget_click_to_refresh" ->
                true
            else ->
                false
        }
        if(!validAction) {
            return
        }
        AppLog.errorTag(LOG_TAG, "dealWithWidgetClickAction")
        // Without a click-type extra, 3001 applies and the app opens.
        val widgetClickType = intent.getIntExtra("extra_widget_click_type_key", 3001)
        val widgetClickCityId = intent.getStringExtra("extra_widget_cityid_key")
        when (widgetClickType) {
            3001 -> launchHomeOrSplash(this)
            3002 -> {
                var success = false
                try {
                    // Any Throwable, such as having no activity for this action, leaves success
                    // false and shows the time toast instead.
                    startActivity(Intent(AlarmClock.ACTION_SHOW_ALARMS))
                    success = true
                } catch (e: Throwable) {
                    // ignore
                }
                if (!success) {
                    // No alarm app: show the current time instead
                    val timeText = Utils.runSafety {
                        val cal = Calendar.getInstance()
                        // The 24-hour setting picks the pattern. In 12-hour mode, HOUR_OF_DAY 0
                        // through 12 takes the first prefix and 13 through 23 the second, so 12:30
                        // gets the first and 13:00 the second.
                        if (DateFormat.is24HourFormat(this)) {
                            SimpleDateFormat("H点m分s秒", Locale.getDefault()).format(cal.time)
                        } else {
                            (if (cal.get(Calendar.HOUR_OF_DAY) in 0..12) "上午" else "下午") +
                                    SimpleDateFormat("h点m分s秒", Locale.getDefault()).format(cal.time)
                        }
                    }
                    // If building the text failed, an empty string is shown.
                    ToastUtils.show(timeText ?: "")
                }

            }
            3003 -> {
                var success = false
                // Attempts run in order: two known packages, the stock calendar component, another
                // package's launcher, a calendar time view, then this app itself. ToastUtils.show is
                // reached only if one of the later steps throws.
                if (Utils.isAppInstalled(this, "zalnevan.calendar")) {
                    Utils.launchApp(this, "zalnevan.calendar")
                    success = true
                } else if (Utils.isAppInstalled(this, "com.zalnevan.calendar")) {
                    Utils.launchApp(this, "com.zalnevan.calendar")
                    success = true
                }
                if (!success) {
                    try {
                        // Reached only when neither package name is installed. It targets the
                        // stock calendar's launch component directly.
                        val component = ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity")
                        val intent = Intent()
                        intent.component = component
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } catch (e: Throwable) {
                        try {
                            // Each return below leaves handleWidgetClick as soon as one launch has
                            // been started.
                            val launchIntentForPackage = packageManager?.getLaunchIntentForPackage("com.bbk.calendar")
                            if (launchIntentForPackage != null) {
                                startActivity(launchIntentForPackage)
                                return
                            }
                            // Builds CalendarContract's time URI with the current millis appended,
                            // which asks a calendar app to show the present moment.
                            val builder = CalendarContract.CONTENT_URI.buildUpon()
                            builder.appendPath("time")
                            ContentUris.appendId(builder, System.currentTimeMillis())
                            val dateIntent = Intent(Intent.ACTION_VIEW).setData(builder.build())
                            // The intent is started only when the query finds handlers and
                            // resolveActivity also picks one. Otherwise the chain drops to
                            // launching this app.
                            val resolveInfos = packageManager?.queryIntentActivities(dateIntent, PackageManager.MATCH_ALL)
                            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                                val resolveActivity = dateIntent.resolveActivity(packageManager)
                                if (resolveActivity != null) {
                                    dateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(dateIntent)
                                    return
                                }
                            }
                            // The last fallback opens this app's own launcher activity.
                            Utils.launchApp(this, packageName)
                        } catch (e: Throwable) {
                            ToastUtils.show("请安装蜻蜓万年历")
                        }
                    }
                }
            }
            3004 -> launchHomeOrSplash(this)
            3005 -> launchHomeOrSplash(this)
            3006 -> {
                // The application context is used because this activity is already finishing.
                val context = DataManager.application.applicationContext
                Utils.runSafety {
                    // With no widgets placed, this click type does nothing.
                    if (PlatformHelpers.widgets.hasWidgets(context)) {
                        // Without a network, g is called with false, ToastUtils.show gets the text, and f
                        // is skipped.
                        if (!WeatherWidgetUtils.isNetworkAvailable(DataManager.application.applicationContext)) {
                            PlatformHelpers.widgets.refreshWidgets(context, false)
                            Utils.runSafety {
                                ToastUtils.show("请连网后重试")
                            }
                            return@runSafety
                        }
                        // Reached only with a network connection.
                        PlatformHelpers.widgets.refreshWeather(context)
                    }
                }
            }
            else -> launchHomeOrSplash(this)
        }
    }

    fun launchHomeOrSplash(context: Context) {
        // HomePageActivity is reused only if it is already running and CityCache holds cities.
        // Otherwise the splash starts, with both ad flags set to true.
        if (Utils.isActivityRunning(context, HomePageActivity::class.java) && CityCache.cities.isNotEmpty()) {
            Utils.startActivity(context, Intent(context, HomePageActivity::class.java).putExtras(Bundle().apply {
                putString("start_origin_key", "start_origin_value_widget")
            }))
        } else {
            Utils.startActivity(context, Intent(context, SplashActivity::class.java).putExtras(Bundle().apply {
                putString("start_origin_key", "start_origin_value_widget")
                putBoolean("start_show_ad1_key", true)
                putBoolean("start_show_ad2_key", true)
            }))
        }
    }

    companion object {

        /**
         * The tag passed to AppLog.errorTag when a widget click is handled.
         */
        private const val LOG_TAG = "DispatcherActivity"
    }

}

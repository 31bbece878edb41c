/*
 * Receives the broadcasts for the resident notification and acts on three action strings. A click
 * records a statistics event and opens the home screen, going through the splash screen if the
 * home screen is not running. The alarm action refreshes the notification and the desktop widgets.
 * The hourc action refreshes the notification with the opposite flag and then refreshes the app
 * widgets. The companion object builds the PendingIntents that send these broadcasts back here, so
 * their request codes and action strings must match the branches below.
 */
package com.galvovik.weather.module.notify

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.DataManager
import app.log.AppLog
import util.ResourceUtils
import com.amap.api.mapcore.util.PlatformHelpers
import com.baidu.mobstat.StatService
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.home.HomePageActivity
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.utils.Utils

/**
 * 常用通知点击后的处理
 *
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Stops early on a null context, a null intent, or a null or empty action.
        if (context == null || intent?.action.isNullOrEmpty()) return
        if (DataManager.isDebug) {
            AppLog.debugTag("NotificationReceiver", "action=${intent?.action}")
        }
        // Any action not listed below is ignored.
        when (intent?.action) {
            "action_notify_click_event" -> {
                // 统计通知栏点击事件
                try {
                    if (DataManager.isDebug) {
                        AppLog.infoTag("StatisticsManager", "onEvent->cztzl_dj, sub=null")
                    }
                    val applicationContext = DataManager.application.applicationContext
                    StatService.onEvent(applicationContext, "cztzl_dj", null)
                    MobclickAgent.onEvent(applicationContext, "cztzl_dj")
                } catch (tr: Throwable) {
                }
                // If the home activity is already running it is opened directly; otherwise the app
                // starts through the splash screen. Both routes receive the notification origin
                // tag.
                if (Utils.isActivityRunning(context, HomePageActivity::class.java)) {
                    HomePageActivity.start(context, "start_origin_value_notification")
                } else {
                    SplashActivity.start(context, "start_origin_value_notification", null)
                }
            }
            "action_notify_alarm_event" -> {
                try {
                    // This path differs from the hourc path only in the false flag here and in the
                    // extra widgets step.
                    PlatformHelpers.notification.refreshNotification(context, false)
                    // The inner try keeps a widget failure from skipping
                    // ResourceUtils.refreshAppWidgets. Such a failure is logged, while failures in
                    // the outer block are dropped silently.
                    try {
                        val widgets = PlatformHelpers.widgets
                        if (widgets.hasWidgets(context)) {
                            widgets.refreshWidgets(context, true)
                        }
                    } catch (tr: Throwable) {
                        AppLog.error("Utils.runSafety", tr)
                    }

                    ResourceUtils.refreshAppWidgets(context)
                } catch (tr: Throwable) {
                }
            }
            "action_notify_hourc_event" -> {
                try {
                    PlatformHelpers.notification.refreshNotification(context, true)
                    ResourceUtils.refreshAppWidgets(context)
                } catch (tr: Throwable) {
                }
            }
        }
    }

    companion object {
        /** The resident notification's tap: a click broadcast to this receiver. */
        @JvmStatic
        fun clickIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
            context, 20201203, Intent(context, NotificationReceiver::class.java).setAction("action_notify_click_event"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        /** Hourly refresh of the resident notification; the settings screen cancels it by the same code and action. */
        @JvmStatic
        fun scheduleRefresh(context: Context) {
            // If the alarm service cannot be obtained, nothing is scheduled and no error is
            // raised.
            val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
            // Request code 20201204 together with the action identifies this PendingIntent.
            // Scheduling again therefore reuses it, and the new alarm replaces the old one instead
            // of adding another.
            val operation = PendingIntent.getBroadcast(
                context, 20201204, Intent(context, NotificationReceiver::class.java).setAction("action_notify_alarm_event"),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // RTC alarms do not wake the device. For example, a call at 10:00 first fires near
            // 11:00 and then roughly every hour after that.
            alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation)
        }
    }
}

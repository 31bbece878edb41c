/*
 * Acts as the notification-permission fallback: it hooks a finish callback onto the activity's
 * AppUpdateChecker and then starts the update check. When the check finishes and no full-screen ad
 * was shown, it may ask the launcher to pin the 4x1 widget. Preference keys hold the install or
 * upgrade time, the last request time and the total request count, and together these gate the
 * request.
 */
package app.home.callbacks

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.core.DataManager
import app.log.AppLog
import app.update.AppUpdateChecker
import app.update.UpdateCallback
import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x1
import date.DateUtils
import notify.util.NotificationPermissionHelper
import prefs.AppPrefs

/**
 * 回退时检查版本，检查完成后视情况请求添加桌面组件
 */
class HomeWidgetCallback(
    // 首页Activity对象
    private val activity: HomePageActivity
) : NotificationPermissionHelper.FallbackListener {

    override fun onFallback() {
        // 获取首页的应用更新控制器并设置检查完成回调
        val controller: AppUpdateChecker = activity.controller
        // The callback is assigned before checkUpdate() at the end, so the finish notification
        // reaches it.
        controller.callback = object : UpdateCallback {
            // 在检查完成回调时，判断是否要请求添加桌面组件
            override fun onFinish() {
                // 如果没有展示广告，则进入桌面组件添加检测逻辑
                if (!activity.tryShowBapingAd(true)) {
                    // 判断是否需要请求添加桌面组件的标志
                    var requestPinAppWidget = false
                    // 从缓存获取上一次新安装或应用升级的时间戳
                    val lastInstallOrUpdateTime = AppPrefs.getLong("new_or_upgrade_set_time_key", 0L)
                    // The run block lets return@run skip the remaining checks for a same-day
                    // install or upgrade, leaving requestPinAppWidget false.
                    run {
                        // 当天安装或更新的情况下不请求
                        if (DateUtils.isSameDay(lastInstallOrUpdateTime, System.currentTimeMillis())) {
                            // 记录当前时间为最后一次请求添加桌面组件的时间
                            AppPrefs.putLong("sp_request_pin_app_widget_last_time", System.currentTimeMillis())
                            // The last-request time has just been stamped to now even though
                            // nothing was requested.
                            return@run
                        }

                        // 限制次数及间隔：最多请求一次，且当天未请求过
                        if (!PlatformHelpers.widgets.hasWidgets(DataManager.application.applicationContext) &&
                            AppPrefs.getInt("sp_request_pin_app_widget_total_times", 0) < 1
                        ) {
                            // A request is made only when hasWidgets returns false, the stored
                            // count is below 1 and no request was stamped today. For example,
                            // count 0 with a last request yesterday gives true. Count 1 gives
                            // false on any day.
                            requestPinAppWidget = !DateUtils.isSameDay(
                                AppPrefs.getLong("sp_request_pin_app_widget_last_time", 0L), System.currentTimeMillis())
                        }
                    }

                    // 如果需要添加桌面组件，并且条件满足，则尝试添加
                    if (requestPinAppWidget) {
                        // 仅在Android 8.0以上的设备中支持
                        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The pin request API needs API 26 or later. Below that, or when the
                            // launcher does not support pinning, result is false.
                            try {
                                val manager = AppWidgetManager.getInstance(activity)
                                // requestPinAppWidget returns whether the launcher accepted the
                                // request, and that value becomes result.
                                if (manager != null && manager.isRequestPinAppWidgetSupported) {
                                    // 指定桌面Widget提供者类
                                    val provider = ComponentName(activity, AppWidgetProvider4x1::class.java)
                                    // 创建PendingIntent用于接收Pin请求的结果
                                    val successIntent = PendingIntent.getBroadcast(
                                        activity, 0,
                                        Intent(activity, AppWidgetProvider4x1::class.java),
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    )

                                    // 请求桌面管理器添加指定的Widget
                                    manager.requestPinAppWidget(provider, Bundle(), successIntent)
                                } else false
                            } catch (e: Throwable) {
                                // A thrown error is logged and treated as no request made.
                                AppLog.error("Utils.runSafety", e)
                                false
                            }
                        } else false

                        // 如果请求成功，则更新相关的SP缓存数据
                        if (result) {
                            // 记录最后一次请求添加桌面组件的时间
                            AppPrefs.putLong("sp_request_pin_app_widget_last_time", System.currentTimeMillis())
                            // 增加总请求次数的计数
                            val totalTimes = AppPrefs.getInt("sp_request_pin_app_widget_total_times", 0)
                            // The count rises only on an accepted request, for example 0 to 1,
                            // which blocks all later requests. Rejected attempts leave the count
                            // unchanged and can be retried on a later day.
                            AppPrefs.putInt("sp_request_pin_app_widget_total_times", totalTimes + 1)
                        }
                    }
                }
            }
        }

        // 开始检查最新版本
        controller.checkUpdate()
    }

}

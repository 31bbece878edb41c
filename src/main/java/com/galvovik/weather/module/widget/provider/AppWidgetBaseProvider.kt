/*
 * Shared behaviour for the home-screen widgets. On each system update broadcast, it hands all
 * redrawing to WidgetUpdateHelper. The companion's bindWidget styles a RemoteViews and wires its
 * click targets. bindWidget reads the skin colour and alpha cached in ResourceUtils, and it goes
 * back to AppPrefs only while those cached values are unset. Each click target gets its own
 * PendingIntent from clickIntent, which opens DispatcherActivity with a click type and the city
 * id.
 */
package com.galvovik.weather.module.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.galvovik.weather.R
import com.galvovik.weather.module.dispatcher.DispatcherActivity
import com.amap.api.mapcore.util.WidgetUpdateHelper
import com.dordenia.common.utils.Utils
import app.core.DataManager
import app.log.AppLog
import prefs.AppPrefs
import util.ResourceUtils

/**
 * @Description : AppWidgetProvider基类
 */
open class AppWidgetBaseProvider : AppWidgetProvider() {

    /**
     * The given manager and ids are ignored. When any widget exists, all of them are refreshed
     * through WidgetUpdateHelper with true, inside Utils.runSafety. A null context skips
     * everything.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (DataManager.isDebug) {
            AppLog.e("tundra42", "$this onUpdate")
        }
        context?.let { ctx ->
            Utils.runSafety {
                if (WidgetUpdateHelper.hasWidgets(ctx)) {
                    WidgetUpdateHelper.refreshWidgets(ctx, true)
                }
            }
        }
    }

    companion object {
        /**
         * Applies the skin colour and alpha from the widget settings, and routes the widget's clicks to
         * DispatcherActivity: body home, clock alarms, date calendar, refresh.
         */
        @JvmStatic
        fun bindWidget(context: Context, views: RemoteViews, cityId: String?) {
            // A negative value marks the alpha as not yet loaded. The stored setting is a
            // percentage, with 70 as the default.
            if (ResourceUtils.widgetSkinAlpha < 0) {
                ResourceUtils.widgetSkinAlpha = AppPrefs.getInt("sp_widget_setting_skin_alpha_key", 70)
            }
            // Null marks the colour as not loaded. The default "black" has no branch of its own,
            // so it falls to the else background, as any unknown name does.
            if (ResourceUtils.widgetSkinColor == null) {
                ResourceUtils.widgetSkinColor = AppPrefs.getString("sp_widget_setting_skin_color_key", "black")
            }
            val skin = when (ResourceUtils.widgetSkinColor) {
                "blue" -> R.drawable.widget_config_bg_blue
                "green" -> R.drawable.widget_config_bg_green
                "red" -> R.drawable.widget_config_bg_red
                else -> R.drawable.widget_config_bg
            }
            views.setImageViewResource(R.id.widget_bg, skin)
            // Scales the percentage to the 0–255 alpha range with integer division. For example,
            // 70 gives 17850 / 100 = 178, and 100 gives 255.
            views.setInt(R.id.widget_bg, "setImageAlpha", ResourceUtils.widgetSkinAlpha * 255 / 100)
            views.setOnClickPendingIntent(R.id.widget_root, clickIntent(context, "action_widget_click_to_main", 3001, cityId))
            views.setOnClickPendingIntent(R.id.widget_clock, clickIntent(context, "action_widget_click_to_alarm", 3002, cityId))
            views.setOnClickPendingIntent(R.id.widget_date, clickIntent(context, "action_widget_click_to_date", 3003, cityId))
            views.setOnClickPendingIntent(R.id.widget_refresh, clickIntent(context, "action_widget_click_to_refresh", 3006, cityId))
        }

        /**
         * The type doubles as the request code, and every target also has its own action, so the
         * four PendingIntents stay distinct. FLAG_UPDATE_CURRENT replaces the extras of an
         * existing match, so a new cityId takes effect on the next bind.
         */
        private fun clickIntent(context: Context, action: String, type: Int, cityId: String?): PendingIntent {
            // FLAG_ACTIVITY_NEW_TASK is needed because the click starts the activity from the
            // widget host, outside any task of this app.
            val intent = Intent(context, DispatcherActivity::class.java).setAction(action)
                .putExtra("extra_widget_action_key", 1)
                .putExtra("extra_widget_click_type_key", type)
                .putExtra("extra_widget_cityid_key", cityId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The PendingIntent is created immutable, so the holder cannot change the intent it
            // fires.
            return PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}

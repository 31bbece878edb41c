package com.galvovik.weather.module.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.amap.api.mapcore.util.WidgetUpdateHelper
import com.dordenia.common.utils.Utils
import app.core.DataManager
import app.log.AppLog

/**
 * @Description : AppWidgetProvider基类
 */
open class AppWidgetBaseProvider : AppWidgetProvider() {

    /**
     * All widget sizes inherit this, so every size triggers the same full refresh.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (DataManager.isDebug) {
            AppLog.e("tundra42", "$this onUpdate")
        }
        // A null context skips the refresh, and it runs only while widgets exist.
        context?.let { ctx ->
            Utils.runSafety {
                if (WidgetUpdateHelper.hasWidgets(ctx)) {
                    WidgetUpdateHelper.refreshWidgets(ctx, true)
                }
            }
        }
    }
}

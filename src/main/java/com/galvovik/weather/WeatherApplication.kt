package com.galvovik.weather

import android.content.pm.ApplicationInfo
import com.dordenia.common.app.KiiBaseApplication
import com.dordenia.database.DBManager

/**
 * The app's Application: the base sets up prefs, network, logging and process init.
 */
class WeatherApplication : KiiBaseApplication() {

    override fun getCommonParams(): Map<String, String>? = null

    /** The server root: the setting `weather.server` (a system property), on this machine by default. */
    override fun getBaseUrl(): String = System.getProperty("weather.server") ?: "http://127.0.0.1:8089/"

    override fun isDebugMode(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun onMainProcessInit() {
        DBManager.initialize()
    }

    override fun onOtherProcessInit() {}
}

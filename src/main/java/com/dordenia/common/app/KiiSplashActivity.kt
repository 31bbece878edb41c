/*
 * Splash base activity that compares the stored version tag with the current one. No stored tag
 * calls onFirstLaunch, a different stored tag calls onVersionUpdated, and the current tag is then
 * saved.
 */
package com.dordenia.common.app

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.core.DataManager
import com.dordenia.common.utils.Utils
import prefs.AppPrefs

abstract class KiiSplashActivity<T : ViewBinding>: KiiBaseActivity<T>() {

    fun getAppVersionTag(): String {
        val appContext = DataManager.application.getApplicationContext()
        // Version name and code joined by a dash, for example name 2.1 with code 21 gives 2.1-21.
        return (Utils.getVersionName(appContext) + "-" + Utils.getVersionCode(appContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No stored version tag means the app has never been launched before
        val lastTag = AppPrefs.instance.prefs.getString("sp_flag_app_version_key", null)
        if (lastTag == null || lastTag!!.isEmpty()) {
            onFirstLaunch()
        }

        val lastVersionTag = AppPrefs.instance.prefs.getString("sp_flag_app_version_key", null)
        // An empty stored tag passes this check too, so it triggers both hooks.
        if (lastVersionTag != null && lastVersionTag != getAppVersionTag()) {
            onVersionUpdated()
        }

        // Saved after both checks so that they compare against the previous launch's tag.
        AppPrefs.putString("sp_flag_app_version_key", getAppVersionTag())
    }

    open fun onFirstLaunch() {
    }

    open fun onVersionUpdated() {
    }
}

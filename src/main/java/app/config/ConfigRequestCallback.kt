/*
 * Handles the switch-config HTTP response for SwitchConfigLoader and passes the outcome to an
 * optional ConfigLoadListener. On failure it deletes the stored bottom-tab config and reports
 * false. On success it hands the "ads", "operations" and "extra" objects to the shared switch
 * config and stores the bottom-tab and news-channel arrays. It also saves the whole response and
 * then reports true. Parsing problems are logged and swallowed, so success is reported even when
 * sections are missing or malformed.
 */
package app.config

import com.galvovik.weather.home.news.config.NewsConfigManager
import app.log.AppLog
import app.retrofit.HttpObserver
import com.amap.api.mapcore.util.Records
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.reflect.AppHelpers
import org.json.JSONObject
import prefs.AppPrefs

class ConfigRequestCallback(
    private val callback: SwitchConfigLoader.ConfigLoadListener?
): HttpObserver<JSONObject>() {

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
        // The key is removed before the listener runs, so a retry or fallback finds no stale
        // bottom-tab config.
        val store = AppPrefs.default.prefs
        try {
            val editor = store.prefs.edit()
            editor.remove("sp_bottom_tab_config_key")
            editor.commit()
        } catch (e1: Throwable) {
            AppLog.logException("Utils.runSafety", e1)
        }
        // When created by SwitchConfigLoader, this is its RetryingConfigListener, which may start
        // another fetch.
        callback?.onComplete(false)
    }

    override fun onSuccess(data: JSONObject) {
        val jsonData = data
        val configLoader = AppHelpers.switchConfig
        try {
            // Each section is read on its own: getJSONObject throws for an absent or non-object
            // value, so only that section becomes null when it is stored.
            val ads = try {
                jsonData.getJSONObject("ads")
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
                null
            }
            configLoader.storeAds(ads)
            val operations = try {
                jsonData.getJSONObject("operations")
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
                null
            }
            configLoader.storeOperations(operations)
            val extra = try {
                jsonData.getJSONObject("extra")
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
                null
            }
            configLoader.storeExtra(extra)

            // optJSONArray gives null for a missing array, so null is stored instead of a JSON
            // string.
            AppPrefs.putString("sp_bottom_tab_config_key", jsonData.optJSONArray("bottom_tab")?.toString())
            NewsConfigManager.saveNewsConfigOnDisk(jsonData.optJSONArray("news_channels")?.toString())
            Records.switches.save(jsonData)
        } catch (e: Throwable) {
            AppLog.logException("Utils.runSafety", e)
        }

        callback?.onComplete(true)
    }
}

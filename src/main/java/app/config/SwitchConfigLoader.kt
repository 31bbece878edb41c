package app.config

import app.log.AppLog
import app.retrofit.ServiceFactory
import app.scheduler.AndroidSchedulers
import http.PostRequest
import org.json.JSONObject
import prefs.AppPrefs
import reactive.Call
import schedulers.IoScheduler

/**
 * 失败重试2次
 */
class SwitchConfigLoader(
    callback: ConfigLoadListener?,
    retryCount: Int
) {

    interface ConfigLoadListener {
        fun onComplete(success: Boolean)
    }

    val listener: ConfigLoadListener? = null
    /**
     * A value of 2 allows up to three requests in total.
     */
    var retryCount = 2
    var fetchFinished = false

    /**
     * Failures come back through RetryingConfigListener, which calls loadConfig again.
     */
    private val retryListener = RetryingConfigListener(this)

    fun loadConfig() {

        clearConfigCache()

        // The request runs only once the protocol flag is stored; otherwise loading finishes at
        // once with false and no retry.
        if (AppPrefs.getBoolean("protocol_for_user_1.0", false)) {
            ServiceFactory.serviceCreator.getService(SwitchConfigApi::class.java)
                .getSwitches()
                .subscribeOn(IoScheduler.instance)
                .observeOn(AndroidSchedulers.getMainScheduler())
                .subscribe(ConfigRequestCallback(retryListener))
        }
        else {
            fetchFinished = true
            listener?.onComplete(false)
        }
    }

    companion object {
        /**
         * commit writes synchronously, so the removal is stored before the request starts.
         */
        private fun clearConfigCache() {
            val store = AppPrefs.instance().store
            try {
                val editor = store.preferences.edit()
                editor.remove("sp_bottom_tab_config_key")
                editor.commit()
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
            }
        }
    }

    interface SwitchConfigApi {

        @PostRequest("http://config.example/api/switches/all")
        fun getSwitches(): Call<JSONObject>
    }

}

/*
 * Fetches the remote switch configuration and reports success or failure to an optional listener.
 * loadConfig first removes the cached bottom-tab config. Only if the user-protocol preference is
 * set does it send the request on the IO scheduler and handle the result on the main scheduler
 * through ConfigRequestCallback. That callback reports to a RetryingConfigListener, which shares
 * retryCount, fetchFinished and listener with this class and calls loadConfig again on failure.
 */
package app.config

import app.log.AppLog
import app.retrofit.ServiceFactory
import app.scheduler.AndroidSchedulers
import retrofit2.http.POST
import org.json.JSONObject
import prefs.AppPrefs
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 失败重试2次
 */
class SwitchConfigLoader(
    callback: ConfigLoadListener? = null,
    retryCount: Int = 2
) {

    interface ConfigLoadListener {
        fun onComplete(success: Boolean)
    }

    val listener: ConfigLoadListener? = callback
    /**
     * Mutable because RetryingConfigListener decrements it; it counts the retries left, not the
     * total attempts.
     */
    var retryCount = retryCount
    var fetchFinished = false

    private val retryListener = RetryingConfigListener(this)

    fun loadConfig() {

        clearConfigCache()

        if (AppPrefs.getBoolean("protocol_for_user_1.0", false)) {
            ServiceFactory.create(SwitchConfigApi::class.java)
                .getSwitches()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.getMainScheduler())
                .subscribe(ConfigRequestCallback(retryListener))
        }
        else {
            // Without the protocol flag no request is made, so the listener gets false at once and
            // no retry happens.
            fetchFinished = true
            listener?.onComplete(false)
        }
    }

    companion object {
        private fun clearConfigCache() {
            val store = AppPrefs.default.prefs
            try {
                val editor = store.prefs.edit()
                editor.remove("sp_bottom_tab_config_key")
                editor.commit()
            } catch (e: Throwable) {
                AppLog.logException("Utils.runSafety", e)
            }
        }
    }

    interface SwitchConfigApi {

        @POST("https://config.example/api/switches/all")
        fun getSwitches(): Observable<JSONObject>
    }

}

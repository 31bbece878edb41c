/*
 * Runs a location request across an ordered list of providers (currently a single one), falling
 * through to the next provider whenever one reports an error or no city. startLocating resets the
 * walk and posts a main-thread timeout task; onResult either delivers the city or advances, and
 * running off the end of the list reports failure. The requesting flag blocks overlapping
 * requests, disabled suppresses callbacks until the next start, and stop() is final.
 */
package app.location

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.contract.DispatchRunnable
import app.core.DataManager
import app.log.AppLog
import util.ResourceUtils
import weather.location.AmapLocationProvider

/**
 * 定位请求器
 */
class LocationRequester(context: Context, val callback: LocationCallback, val timeout: Long = 10 * 1000L) : LocationResultListener {

    private val providers = ArrayList<LocationProvider>().apply {
        val appContext: Context = context.applicationContext
        val listener = this@LocationRequester

        // 添加定位实现
        add(AmapLocationProvider(appContext, listener, timeout))
    }
    /**
     * Index of the next provider to try; with one provider, a failed result moves it to 1,
     * getOrNull returns null and notifyFailure runs.
     */
    private var providerIndex = 0

    private var requesting: Boolean = false
    /**
     * Set only by stop() and never cleared, so after stop() startLocating does nothing and no
     * callback fires.
     */
    private var stopped: Boolean = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val timeoutTask: Runnable = DispatchRunnable(this@LocationRequester, 26)
    @JvmField
    var disabled: Boolean = false

    override fun onResult(result: LocationResult) {
        val city = result.city
        if(result.errorCode != LocationResult.ERROR_CODE_SUCCESS || city == null){
            tryNextProvider()
        }else{
            requesting = false
            mainHandler.removeCallbacks(timeoutTask)
            if (!stopped && !disabled) {
                callback.onSuccess(city)
            }
        }
    }

    /**
     * 发起定位请求
     */
    fun startLocating() {
        // 避免多次请求等待，重复请求直接忽略
        if (requesting || stopped) {
            return
        }
        requesting = true

        // 开始发起定位请求
        if (DataManager.isDebug) {
            AppLog.debug("location executor requestLocation")
        }

        disabled = false

        // 开始发起请求
        providerIndex = 0
        tryNextProvider()

        // 添加超时消息
        mainHandler.removeCallbacks(timeoutTask)
        // The timeout is posted after the first provider starts, and it is removed on success or
        // failure.
        mainHandler.postDelayed(timeoutTask, timeout)
    }

    /**
     * 尝试下一个定位实现，直到所有定位实现都不可用
     */
    private fun tryNextProvider() {
        if (disabled || stopped) {
            return
        }

        val provider: LocationProvider? = providers.getOrNull(providerIndex)
        providerIndex++
        provider?.start() ?: notifyFailure()
    }

    /**
     * 定位失败
     */
    private fun notifyFailure() {
        requesting = false
        mainHandler.removeCallbacks(timeoutTask)
        if (!stopped && !disabled) {
            callback.onFailed()
        }
    }

    /**
     * 定位超时：停止所有定位实现并通知失败
     */
    fun stopLocation() {
        providers.forEach { it.stop() }
        notifyFailure()
    }

    /**
     * 停止定位并停止所有定位实现
     */
    fun stop() {
        stopped = true
        mainHandler.removeCallbacks(timeoutTask)
        providers.forEach { it.stop() }
    }

}

/*
 * Wraps an AMap client set up for a single, latest, high-accuracy fix and reports through the
 * LocationProvider base listener. The constructor builds and configures the client with an
 * AmapLocationHandler as its listener. start launches the request, whose result arrives later
 * through that handler, and stop destroys the client. Once stopped, isAvailable is false and a
 * later start reports error code 1 at once.
 */
package weather.location

import android.content.Context
import app.core.DataManager
import app.location.LocationProvider
import app.location.LocationResult
import app.location.LocationResultListener
import app.log.AppLog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent

class AmapLocationProvider(
        context: Context,
        listener: LocationResultListener,
        timeout: Long
) : LocationProvider(listener) {

    /**
     * AMap error codes that the handler reports as network failures with result code 2.
     */
    val errorCodes: Array<Int> = arrayOf(2, 4, 13, 18, 19)
    var locationClient: AMapLocationClient? = null
    val locationListener: AMapLocationListener = AmapLocationHandler(this)

    init {
        locationClient = AMapLocationClient(context)
        locationClient?.setLocationListener(locationListener)
        val option = AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // A timeout of zero or less means the default. For example, 0 becomes 10000, while
            // 5000 is used as given.
            httpTimeOut = if (timeout <= 0) {
                10000L
            } else {
                timeout
            }
            isOnceLocation = true
            isOnceLocationLatest = true
        }
        locationClient?.setLocationOption(option)
    }

    override fun isAvailable(): Boolean {
        return locationClient != null
    }

    override fun start() {
        val errorCode: Int
        if (locationClient == null) {
            errorCode = 1
        } else try {
            locationClient?.startLocation()
            try {
                if (DataManager.isDebug) {
                    AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_total, sub=null")
                }
                val context = DataManager.application.applicationContext
                StatService.onEvent(context, "loc_gao_total", null)
                MobclickAgent.onEvent(context, "loc_gao_total")
            } catch (th: Throwable) {
            }
            // On a successful start the method returns without a result, and the handler delivers
            // it later.
            return
        } catch (th: Throwable) {
            errorCode = 1
        }

        notifyResult(LocationResult().apply { this.errorCode = errorCode })
    }

    override fun stop() {
        try {
            locationClient?.onDestroy()
            locationClient = null
        } catch (th: Throwable) {
            AppLog.error("Utils.runSafety", th)
        }
    }

    /**
     * Prefers the area-of-interest name, then the point-of-interest name, then the street. A
     * location where all three are empty gives null.
     */
    fun pickLocationName(location: AMapLocation): String? {
        if (!location.aoiName.isNullOrEmpty()) {
            return location.aoiName
        }
        if (!location.poiName.isNullOrEmpty()) {
            return location.poiName
        }
        if (!location.street.isNullOrEmpty()) {
            return location.street
        }
        return null
    }
}

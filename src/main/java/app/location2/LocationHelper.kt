/*
 * Builds an AMap location client at construction, configured for a single high-accuracy fix with
 * the given HTTP timeout, and reports results to a LocationCallback. The client is public and
 * nothing here starts a request, so callers drive it through client. The nested listener ignores
 * results while callback is null, turns a null fix into onError(LOCATION_TYPE_LOCATE_FAILED),
 * passes any non-success errorCode to onError, and hands successful fixes to onLocation.
 */
package app.location2

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * JvmOverloads also gives Java callers a constructor taking only the Context, with a timeout of
 * 10000 ms.
 */
class LocationHelper @JvmOverloads constructor(context: Context, timeoutMills: Long = 10000) {

    var client: AMapLocationClient? = null
    private val locationListener: AMapLocationListener = app.location2.AmapLocationListener(this)

    interface LocationCallback {

        fun onRequest()

        fun onLocation(locationTrace: AMapLocation)

        fun onError(errorCode: Int)
    }

    @JvmField
    val locationTypes: Array<Int> = arrayOf(2, 4, 13, 18, 19)

    @JvmField
    var running: Boolean = false

    @JvmField
    var callback: LocationCallback? = null

    init {
        client = AMapLocationClient(context)
        client?.setLocationListener(locationListener)

        val locationOption = AMapLocationClientOption()
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置网络请求超时时间
        locationOption.httpTimeOut = timeoutMills
        // Once mode delivers one result per start rather than periodic updates.
        locationOption.setOnceLocation(true)
        // 获取最近3s内精度最高的一次定位结果
        locationOption.isOnceLocationLatest = true
        client?.setLocationOption(locationOption)
    }


    private class AmapLocationListener(private val helper: LocationHelper) : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            if (helper.callback == null) {
                return
            }
            if (location == null) {
                helper.callback?.onError(AMapLocation.LOCATION_TYPE_LOCATE_FAILED)
                return
            }
            val errorCode = location.errorCode
            if (errorCode != AMapLocation.LOCATION_SUCCESS) {
                helper.callback?.onError(errorCode)
                return
            }
            helper.callback?.onLocation(location)
        }
    }

}

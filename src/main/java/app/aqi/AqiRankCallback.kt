/*
 * Receives an AQI rank result, or an error code and message.
 */
package app.aqi

import com.galvovik.weather.home.module.aqi.objects.AqiRankData

interface AqiRankCallback {
    fun onAqiRankLoaded(data: AqiRankData)
    fun onAqiRankFailed(code: Int, msg: String)
}

package app.aqi

import app.http.FieldParams
import app.http.FormEncoded
import app.http.PostRequest
import app.reactive.Call
import com.galvovik.weather.home.module.aqi.objects.AqiRankData

interface AqiRankApi {
    /**
     * Sends params as form fields in a POST and returns the AQI rank data.
     */
    @FormEncoded
    @PostRequest("/api/weather/aqi/rank")
    fun requestAqiRank(@FieldParams params: Map<String, String>): Call<AqiRankData>
}

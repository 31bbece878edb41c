/*
 * Declares a form-encoded POST to /api/weather/aqi/rank that sends params as form fields and emits
 * the parsed AqiRankData.
 */
package app.aqi

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable
import com.galvovik.weather.home.module.aqi.objects.AqiRankData

interface AqiRankApi {
    @FormUrlEncoded
    @POST("/api/weather/aqi/rank")
    fun requestAqiRank(@FieldMap params: Map<String, String>): Observable<AqiRankData>
}

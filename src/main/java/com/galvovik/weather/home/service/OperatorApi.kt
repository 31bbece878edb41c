/*
 * Declares a Retrofit form-encoded POST that sends arbitrary string fields and emits the parsed
 * OperatorData as an RxJava Observable.
 */
package com.galvovik.weather.home.service

import io.reactivex.Observable
import com.galvovik.weather.operator.OperatorData
import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import retrofit2.http.POST

interface OperatorApi {
    @FormUrlEncoded
    @POST("/api/operations/all")
    fun fetchAllOperations(
        @FieldMap data: Map<String, String>
    ): Observable<OperatorData>
}

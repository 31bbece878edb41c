package com.galvovik.weather.home.service

import reactive.Call
import com.galvovik.weather.operator.OperatorData
import http.FormEncoded
import http.FormFieldMap
import http.PostRequest

/**
 * Posts the map as form fields; the response body is read as OperatorData.
 */
interface OperatorApi {
    @FormEncoded
    @PostRequest("/api/operations/all")
    fun fetchAllOperations(
        @FormFieldMap data: Map<String, String>
    ): Call<OperatorData>
}

/*
 * Observer for one weather request. A response and an HTTP error both go to
 * WeatherCacheManager.handleWeatherResult, an error as null weather, so the city's in-flight mark
 * is always cleared; isAutoRefresh is passed on as isRefresh.
 */
package com.galvovik.weather.module.weather

import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.retrofit.HttpObserver

class WeatherRequestCallback(
    private val cityLocation: CityLocation,
    private val isAutoRefresh: Boolean

) : HttpObserver<WeatherObject>() {
    override fun onNext(t: WeatherObject) {
        WeatherCacheManager.handleWeatherResult(WeatherCacheManager, cityLocation, t, isAutoRefresh)
    }

    override fun showError(e: BaseHttpException, type: HttpExceptionType) {
        WeatherCacheManager.handleWeatherResult(WeatherCacheManager, cityLocation, null, isAutoRefresh)
    }
}

/*
 * Contract for city weather loading: a synchronous fetch, a refresh from a CityLocation, an expiry
 * check, and listeners registered per city id that hear success or failure along with the city
 * type.
 */
package com.galvovik.weather.module.weather

import com.galvovik.weather.module.weather.objects.weather.WeatherObject

interface WeatherLoader {

    interface LoadListener {
        fun onLoadSuccess(cityName: String?, weather: WeatherObject?, cityType: Int)

        fun onLoadFailed(cityName: String?, cityType: Int)
    }

    fun fetchWeather(cityName: String?, forceReload: Boolean = false): WeatherObject?

    fun refreshWeather(cityLocation: CityLocation, forceReload: Boolean = false)

    fun isWeatherExpired(cityId: String?): Boolean

    fun addListener(cityId: String?, listener: LoadListener?)

    fun removeListener(listener: LoadListener?)
}

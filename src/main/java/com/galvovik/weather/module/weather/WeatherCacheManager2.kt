/*
 * Keeps weather objects in a companion HashMap shared by every instance, keyed by location, and
 * builds the prefixed disk key.
 */
package com.galvovik.weather.module.weather

import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.common.utils.Utils

class WeatherCacheManager2 {

    companion object {
        val weatherCache = HashMap<String, WeatherObject>()
    }

    @Synchronized
    fun putWeatherCache(location: String?, weather: WeatherObject?) {
        // An empty location, null weather or invalid weather is ignored, leaving any earlier
        // entry.
        if (!location.isNullOrEmpty() && weather != null && weather.isValid) {
            Utils.runSafety { weatherCache.put(location, weather) }
        }
    }

    fun getDiskCacheKey(key: String): String {
        return "disk_weather_cache_key_${key}"
    }

}

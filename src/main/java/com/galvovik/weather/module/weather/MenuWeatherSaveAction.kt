/*
 * Invoked as a function, writes MenuWeatherCacheManager's menu weather cache to storage under a
 * fixed key.
 */
package com.galvovik.weather.module.weather

import app.core.DataManager

object MenuWeatherSaveAction : ( ) -> Unit {
    override fun invoke() {
        DataManager.writeCache("menu_city_weather_cache_key", MenuWeatherCacheManager.menuWeatherCache)
    }
}

/*
 * Keeps per-city menu weather summaries in one process-wide concurrent map keyed by city id.
 * Saving a loaded list replaces the map, hands a MenuWeatherSaveAction to AmapUtils.execute and
 * posts MenuWeatherDataChanged.
 */
package com.galvovik.weather.module.weather

import com.amap.api.mapcore.util.AmapUtils
import com.galvovik.weather.common.rxevent.MenuWeatherDataChanged
import com.galvovik.weather.module.weather.objects.menu.MenuWeather
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import bus.CardManager
import java.util.concurrent.ConcurrentHashMap

/**
 * One cache map per process: every caller reads and writes the same per-city entries. `loaded`
 * is set while a list request is in flight.
 */
object MenuWeatherCacheManager {
    val menuWeatherCache = ConcurrentHashMap<String, MenuWeather>()
    var loaded = false

    fun onMenuWeathersLoaded(manager: MenuWeatherCacheManager, menuWeather: List<MenuWeather>?) {
        manager.saveMenuWeatherToCache(menuWeather)
    }

    fun buildCityListKey(): String? {
        var cityList: List<DBMenuCity>? = null
        cityList = Utils.runSafety { return@runSafety AppDatabase.instance.getCityDao().getAllCities() }
        // A null or empty city list yields a null key, not an empty string.
        if (cityList.isNullOrEmpty()) {
            return null
        }

        var key: StringBuilder = StringBuilder()
        cityList.forEach { city: DBMenuCity ->
            if (key.isNotEmpty()) {
                key.append("#")
            }

            // Each city adds "id,lon,lat,type", with "#" between cities, e.g.
            // "A,116.4,39.9,0#B,121.5,31.2,1".
            key.append("${city.cityId},${city.lon},${city.lat},${city.cityType}")
        }
        return key.toString()
    }

    private fun saveMenuWeatherToCache(menuWeather: List<MenuWeather>?) {
        if (!menuWeather.isNullOrEmpty()) {
            // Only a non-empty list clears the map, so a null or empty one keeps the old entries;
            // entries without a city id are skipped, and a repeated id keeps the last one.
            menuWeatherCache.clear()
            for (mw in menuWeather) {
                if (!mw.cityId.isNullOrEmpty()) {
                    menuWeatherCache[mw.cityId!!] = mw
                }
            }

            AmapUtils.execute { MenuWeatherSaveAction() }
        }

        // Posted even when nothing was cached.
        CardManager.post(MenuWeatherDataChanged())
    }

}

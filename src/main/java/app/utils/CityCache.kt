/*
 * Keeps an in-memory copy of the city table and a selected position into it. getCities fills the
 * list from the database on first use and reloadCities replaces its contents; the index lookups
 * search only what is already cached and never load it themselves. Database errors are logged and
 * treated as no result.
 */
package app.utils

import app.log.AppLog
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase

/** 查询城市列表后，暂存结果 */
object CityCache {

    @JvmField
    val cities = ArrayList<DBMenuCity>()

    /**
     * Never checked when set; getSelectedCity returns null for any value outside 0 until
     * cities.size, for example 3 with three cities.
     */
    var selectedIndex = 0

    fun getCities(): List<DBMenuCity> {
        // An empty database result caches nothing, so the next call queries again.
        if (cities.isEmpty()) {
            val cities = try {
                AppDatabase.instance.getCityDao().getAllCities()
            } catch (e: Throwable) {
                AppLog.exceptionTag("Utils.runSafety", e)
                null
            }
            if (cities?.isNotEmpty() == true) {
                CityCache.cities.addAll(cities!!)
            }
        }
        return cities
    }

    fun getSelectedCity(): DBMenuCity? {
        return if (cities.size > 0 && selectedIndex >= 0 && selectedIndex < cities.size) cities[selectedIndex] else null
    }

    /**
     * 查询City列表里指定的ID所对应的index
     */
    fun indexOfCity(id: String?): Int? {
        // Linear scan where the first matching cityId wins; a null id or no match gives null.
        if (id != null) {
            for (i in cities.indices) {
                if (id == cities[i].cityId) {
                    return i
                }
            }
        }
        return null
    }

    fun findCityIndex(): Int {
        // The attention city is read from the database on every call but matched only against the
        // cached list; a city with a null or empty cityId never matches.
        val city = try {
            AppDatabase.instance.getCityDao().getAttentionCity()
        } catch (e: Throwable) {
            AppLog.exceptionTag("Utils.runSafety", e)
            null
        }
        if (city == null) {
            return -1
        }
        if (cities.isNotEmpty()) {
            for (i in cities.indices) {
                if (city.cityId?.isNotEmpty() == true && city.cityId == cities[i].cityId) {
                    return i
                }
            }
        }
        return -1
    }

    fun reloadCities() {
        val cities = try {
            AppDatabase.instance.getCityDao().getAllCities()
        } catch (e: Throwable) {
            AppLog.exceptionTag("Utils.runSafety", e)
            null
        }
        // Cleared before the result is checked, so a failed or empty query leaves the cache empty.
        this.cities.clear()
        if (cities?.isNotEmpty() == true) {
            this.cities.addAll(cities!!)
        }
    }
}

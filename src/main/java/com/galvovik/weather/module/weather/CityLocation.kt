/*
 * Turns a stored menu city into the id, type and "lon,lat" location used to request weather;
 * isAvailable() requires both id and location to be non-empty.
 */
package com.galvovik.weather.module.weather

import com.dordenia.database.core.model.DBMenuCity
import prefs.AppPrefs

/**
 * With no city every field keeps its default, so isAvailable() returns false.
 */
class CityLocation(city: DBMenuCity? = null) {
    var cityId: String? = null
    var cityType: Int = 0
    var location: String? = null

    init {
        if (city != null) {
            cityId = city.cityId
            cityType = city.cityType

            val lastLocation: String? = AppPrefs.getString("last_location_lon_lat_key", null)
            // A located city uses the saved last position when that is non-empty; otherwise lon
            // 116.4 and lat 39.9 give "116.4,39.9".
            location = if (city.isLocated()
                && !lastLocation.isNullOrEmpty()
            ) {
                lastLocation
            } else {
                "${city.lon},${city.lat}"
            }
        }
    }

    fun isAvailable(): Boolean {
        return !cityId.isNullOrEmpty() && !location.isNullOrEmpty()
    }
}

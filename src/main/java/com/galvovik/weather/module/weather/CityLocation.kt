package com.galvovik.weather.module.weather

import com.dordenia.database.core.model.DBMenuCity
import prefs.AppPrefs

/**
 * With no city every field keeps its default, so hasValidLocation() returns false.
 */
class CityLocation(city: DBMenuCity? = null) {
    var cityId: Int = 0
    var cityName: String? = null
    var location: String? = null

    init {
        if (city != null) {
            cityName = city.cityId
            cityId = city.cityType

            val lastLocation: String? = AppPrefs.instance().storage.getString("last_location_lon_lat_key", null)
            // A located city uses the stored last location when it is non-empty. Otherwise the
            // city's own coordinates are formatted as "lon,lat".
            location = if (city.isLocated()
                && !lastLocation.isNullOrEmpty()
            ) {
                lastLocation
            } else {
                "${city.lon},${city.lat}"
            }
        }
    }

    fun hasValidLocation(): Boolean {
        return !cityName.isNullOrEmpty() && !location.isNullOrEmpty()
    }
}

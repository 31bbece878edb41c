/*
 * Turns a one-shot AMap location callback into a LocationResult for the owning
 * AmapLocationProvider. On success, matchMenuCity walks the local city database from province to
 * city to district. A matched DBMenuCity, with road info from provider.pickLocationName, is
 * delivered with code 0 after the coordinates and district are saved to AppPrefs. A failed match
 * is delivered as code 4. Failures map to 2 for codes in provider.errorCodes, 3 for code 12 and 1
 * otherwise, and every outcome also sends one analytics event to both StatService and
 * MobclickAgent.
 */
package weather.location

import app.core.CityNameComparator
import app.core.DataManager
import app.log.AppLog
import app.location.LocationResult
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import java.text.Collator
import java.util.Collections
import java.util.Locale
import prefs.AppPrefs

/**
 * Holds the provider so that results go back through its notifyResult, and so that its errorCodes
 * list decides the network-failure branch.
 */
class AmapLocationHandler(
        val provider: AmapLocationProvider
): AMapLocationListener {

    override fun onLocationChanged(value: AMapLocation?) {
        // A null location or any non-zero errorCode falls to the failure branch. A null location
        // gives an errorCode of null, which is neither in errorCodes nor 12, so it is reported as
        // 1.
        if (value != null && value.errorCode == 0) {
            val province = value.province
            val city = value.city
            val district = value.district
            val roadName = provider.pickLocationName(value)
            if (DataManager.isDebug) {
                AppLog.debug("AMP Location Success! province: $value")
            }

            // roadInfo is set only on a matched city; an unmatched result carries no city at all.
            val menuCity = matchMenuCity(value)?.also {
                it.roadInfo = provider.pickLocationName(value)
            }

            if (menuCity != null) {
                // The coordinates are stored as "longitude,latitude" text and only when a city
                // matched, so a miss leaves the previously saved values in place.
                AppPrefs.putString("last_location_lon_lat_key", "${value.longitude},${value.latitude}")
                AppPrefs.putString("last_location_gps_area_key", value.district)
                val location = LocationResult()
                location.errorCode = 0
                location.city = menuCity
                provider.notifyResult(location)
                // The result is delivered before analytics runs, and any Throwable from reporting
                // is swallowed, so a failing stats call cannot stop or undo the delivery.
                try {
                    if (DataManager.isDebug) {
                        AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_success, sub=matched")
                    }
                    val context = DataManager.application.applicationContext
                    StatService.onEvent(context, "loc_gao_success", "matched")
                    MobclickAgent.onEvent(context, "loc_gao_success", "matched")
                } catch (th: Throwable) {
                }
            } else {
                if (DataManager.isDebug) {
                    AppLog.debug("AMP Location >>>>> miss match")
                }
                val location = LocationResult()
                location.errorCode = 4
                provider.notifyResult(location)
                try {
                    if (DataManager.isDebug) {
                        AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_success, sub=miss_matched")
                    }
                    val context = DataManager.application.applicationContext
                    StatService.onEvent(context, "loc_gao_success", "miss_matched")
                    MobclickAgent.onEvent(context, "loc_gao_success", "miss_matched")
                } catch (th: Throwable) {
                }
            }
        } else {
            val errorCode = value?.errorCode
            // The if-chain yields the result code. For example, errorCode 13 is in errorCodes and
            // gives 2, 12 gives 3, and 7 gives 1.
            val event = if (errorCode in provider.errorCodes) {
                try {
                    if (DataManager.isDebug) {
                        AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_failure, sub=network_error")
                    }
                    val context = DataManager.application.applicationContext
                    StatService.onEvent(context, "loc_gao_failure", "network_error")
                    MobclickAgent.onEvent(context, "loc_gao_failure", "network_error")
                } catch (th: Throwable) {
                }
                2
            } else if (errorCode == 12) {
                try {
                    if (DataManager.isDebug) {
                        AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_failure, sub=permission_error")
                    }
                    val context = DataManager.application.applicationContext
                    StatService.onEvent(context, "loc_gao_failure", "permission_error")
                    MobclickAgent.onEvent(context, "loc_gao_failure", "permission_error")
                } catch (th: Throwable) {
                }
                3
            } else {
                try {
                    if (DataManager.isDebug) {
                        AppLog.debugWithTag("StatisticsManager", "onEvent->loc_gao_failure, sub=other_reason")
                    }
                    val context = DataManager.application.applicationContext
                    StatService.onEvent(context, "loc_gao_failure", "other_reason")
                    MobclickAgent.onEvent(context, "loc_gao_failure", "other_reason")
                } catch (th: Throwable) {
                }
                1
            }
            // Failure results set only errorCode and assign no city.
            val location = LocationResult()
            location.errorCode = event
            provider.notifyResult(location)
        }
    }

    // Walks province -> city -> district in the local city database to find the located area.
    private fun matchMenuCity(value: AMapLocation): DBMenuCity? {
        val province = value.province
        val city = value.city
        var district = value.district
        // Province and city are required. A location with no district is matched against the city
        // name instead.
        if (province.isNullOrEmpty() || city.isNullOrEmpty()) {
            return null
        }
        if (district.isNullOrEmpty()) {
            district = city
        }

        // Database errors are logged and treated like an empty list, which ends the search with
        // null.
        val provinces = try {
            AppDatabase.instance.getWeatherDao().findProvinces()
        } catch (th: Throwable) {
            AppLog.error("Utils.runSafety", th)
            null
        }
        if (!provinces.isNullOrEmpty()) {
            // Sorting with a Chinese Collator fixes which row wins when several names match,
            // because firstOrNull takes the first one in that order.
            Collections.sort(provinces, Collator.getInstance(Locale.CHINA))
        }
        // Matching is by substring in either direction, so a stored "Guangdong" matches a located
        // "Guangdong Province", and the reverse also matches.
        val matchedProvince = provinces?.firstOrNull { it.contains(province) || province.contains(it) }
        if (matchedProvince.isNullOrEmpty()) {
            return null
        }

        val cities = try {
            AppDatabase.instance.getWeatherDao().findLeadersByProvince(matchedProvince)
        } catch (th: Throwable) {
            AppLog.error("Utils.runSafety", th)
            null
        }
        if (!cities.isNullOrEmpty()) {
            Collections.sort(cities, Collator.getInstance(Locale.CHINA))
        }
        val matchedCity = cities?.firstOrNull { city.contains(it) || it.contains(city) }
        if (matchedCity.isNullOrEmpty()) {
            return null
        }

        val districts = try {
            AppDatabase.instance.getWeatherDao().findByLeader(matchedCity)
        } catch (th: Throwable) {
            AppLog.error("Utils.runSafety", th)
            null
        }
        // CityNameComparator decides the order, and an empty or failed lookup yields null, which
        // ends the search.
        val sortedDistricts = if (!districts.isNullOrEmpty()) {
            districts.sortedWith(CityNameComparator(Collator.getInstance(Locale.CHINA)))
        } else {
            null
        }
        if (sortedDistricts == null) {
            return null
        }

        var result: DBMenuCity? = null
        for (item in sortedDistricts) {
            val name = item.cityName ?: ""
            val shortName = item.shortName ?: ""
            val parentName = item.leader ?: ""
            // A name or short-name match in either direction is taken as final and stops the loop
            // at once.
            if (district.contains(name) || name.contains(district)
                    || shortName.contains(district) || district.contains(shortName)) {
                result = DataManager.INSTANCE.toMenuCity(item, true)
                break
            }
            // Otherwise a row under the matched city is kept as a fallback without breaking. When
            // no row matches by name, the last such row in sorted order is returned.
            if (parentName.contains(matchedCity) || district.contains(matchedCity)) {
                result = DataManager.INSTANCE.toMenuCity(item, true)
            }
        }
        return result
    }
}

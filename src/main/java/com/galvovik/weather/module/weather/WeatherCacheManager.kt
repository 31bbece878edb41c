/*
 * Keeps weather per city in a memory cache backed by a disk cache, fetches fresh weather from the
 * network and spreads each result to listeners, the menu weather cache, app widgets and the
 * notification. refreshWeather marks a city as in flight and subscribes a WeatherRequestCallback,
 * which passes the response or error to handleWeatherResult. That method clears the mark, notifies
 * listeners, stores the weather and records the timestamp that isWeatherExpired reads.
 * fetchWeather only reads caches and never starts a request.
 */
package com.galvovik.weather.module.weather

import com.amap.api.mapcore.util.ToastUtils
import weather.api.WeatherApi
import io.reactivex.schedulers.Schedulers
import bus.CardManager
import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.common.rxevent.MenuWeatherDataChanged
import com.galvovik.weather.module.weather.objects.menu.MenuWeather
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.galvovik.weather.module.weather.WeatherLoader.LoadListener
import com.dordenia.database.core.room.AppDatabase
import app.core.DataManager
import app.log.AppLog
import app.scheduler.AndroidSchedulers
import prefs.AppPrefs

object WeatherCacheManager : WeatherLoader {
    /**
     * Supplies the disk-cache key per city; WeatherCacheManager2.weatherCache serves as the memory
     * cache read in fetchWeather.
     */
    private val diskCache = WeatherCacheManager2()
    /**
     * City ids with a request in flight; added in refreshWeather and removed in
     * handleWeatherResult, both under a lock on this object.
     */
    private val requestingCollector = HashSet<String>()
    /**
     * Listeners per city id, without duplicates; a list is created on the first add and stays in
     * the map even when emptied.
     */
    private val loadCallbackCollector = HashMap<String, ArrayList<LoadListener>>()

    /**
     * Memory first, then disk; a null or empty id, a miss or any thrown error gives null, and
     * errors are logged.
     */
    override fun fetchWeather(cityId: String?, async: Boolean): WeatherObject? {
        val weather = diskCache.let { collector ->
            var cachedWeather: WeatherObject? = null
            if (cityId != null) {
                try {
                    // Memory cache first, then the disk cache
                    val memoryWeather = if (cityId.isNotEmpty()) {
                        WeatherCacheManager2.weatherCache[cityId]
                    } else null
                    cachedWeather = memoryWeather ?: if (cityId.isNotEmpty()) {
                        DataManager.readCache(collector.getDiskCacheKey(cityId), null) as WeatherObject?
                    } else null
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
            }
            cachedWeather
        }
        if (async) {
            // With async set, the result, even null, is handed back to putWeatherCache and to the
            // menu cache and widget refresh; saveMenuWeather ignores null or invalid weather, and
            // refreshWidgets acts only for the located city.
            diskCache.let { collector ->
                collector.putWeatherCache(cityId, weather)
            }
            saveMenuWeather(cityId, weather)
            refreshWidgets(cityId, false)
        }
        return weather
    }

    override fun isWeatherExpired(cityId: String?): Boolean {
        // Reads the time handleWeatherResult stores under the city's disk-cache key; a null id or
        // no stored time uses 0, so the city counts as expired. A time stored 300000 ms ago is not
        // expired and one 300001 ms ago is; abs() also treats a time more than five minutes in the
        // future as expired.
        val curTimeInMills = System.currentTimeMillis()
        val preTimeInMills = if (cityId != null) {
            AppPrefs.getLong(diskCache.getDiskCacheKey(cityId), 0L)
        } else 0L
        // Cached weather expires after five minutes
        return Math.abs(curTimeInMills - preTimeInMills) > 300000L
    }

    override fun refreshWeather(
        cityLocation: CityLocation,
        isAutoRefresh: Boolean
    ) {
        // An unavailable location or a city already in flight sends nothing, so one id gets at
        // most one request until its result arrives; null ids are never tracked.
        if (!cityLocation.isAvailable()) {
            return
        }
        val cityId = cityLocation.cityId
        if (cityId != null && requestingCollector.contains(cityId)) {
            return
        }
        val requestCallback = WeatherRequestCallback(cityLocation, isAutoRefresh)
        synchronized(this) {
            if (cityId != null) {
                requestingCollector.add(cityId)
            }
        }
        // Runs on the IO scheduler and delivers to the callback on the main thread; a missing id
        // or location is sent as an empty string.
        WeatherApi.WeatherApiHolder.api.fetchWeatherInfo(
            mutableMapOf<String, String>().apply {
                put("city_id", cityId ?: "")
                put("city_type", cityLocation.cityType.toString())
                put("location", cityLocation.location ?: "")
            }
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.getMainScheduler()
        ).subscribe(requestCallback)
    }

    override fun addListener(cityId: String?, listener: LoadListener?) {
        // Ignores a null or empty id, a null listener and a listener already registered for that
        // city.
        if (cityId.isNullOrEmpty() || listener == null) {
            return
        }
        val callbackList = loadCallbackCollector[cityId] ?: ArrayList()
        if (callbackList.contains(listener)) {
            return
        }
        callbackList.add(listener)
        loadCallbackCollector[cityId] = callbackList
    }

    override fun removeListener(listener: LoadListener?) {
        if (listener == null) {
            return
        }
        // Removes the listener from every city's list, since the call doesn't say which city it
        // was added for.
        if (loadCallbackCollector.values.isNotEmpty()) {
            for (listenerList in loadCallbackCollector.values) {
                if (listenerList.isNotEmpty()) {
                    listenerList.remove(listener)
                }
            }
        }
    }

    /**
     * Called from WeatherRequestCallback with the response, or null on error. The in-flight mark
     * is cleared first, so a failed request doesn't block later refreshes of that city.
     */
    fun handleWeatherResult(
        manager: WeatherCacheManager,
        cityLocation: CityLocation,
        weather: WeatherObject?,
        isRefresh: Boolean
    ) {
        val cityId = cityLocation.cityId
        synchronized(manager) {
            if (cityId != null) {
                manager.requestingCollector.remove(cityId)
            }
        }
        // Success needs an available location and weather flagged valid; listeners always get type
        // 0.
        if (cityLocation.isAvailable() && weather != null && weather.isValid) {
            manager.notifyListeners(
                cityId,
                0,
                weather,
                true
            )
            // The memory cache is updated at once and the disk write runs in the background. The
            // isWeatherExpired timestamp is stored right away.
            diskCache.putWeatherCache(cityId, weather)
            if (!cityId.isNullOrEmpty() && weather.isValid) {
                PlatformHelpers.runInBackground {
                    DataManager.writeCache(
                        diskCache.getDiskCacheKey(cityId),
                        weather
                    )
                }
            }
            val currentDate = System.currentTimeMillis()
            if (cityId != null) {
                AppPrefs.putLong(
                    diskCache.getDiskCacheKey(cityId), currentDate
                )
            }
            manager.saveMenuWeather(cityId, weather)
            manager.refreshWidgets(cityId, isRefresh)
        } else {
            // On failure the cache keeps its earlier entry. Unlike the success path, the widget
            // refresh and toast here happen for any city, not only the located one.
            manager.notifyListeners(
                cityId,
                0,
                null,
                false
            )
            if (isRefresh) {
                val applicationContext = DataManager.application.applicationContext
                try {
                    val helper = PlatformHelpers.widgets
                    if (helper.hasWidgets(applicationContext)) {
                        helper.refreshWidgets(applicationContext, false)
                    }
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                ToastUtils.show("已更新至最新天气")
            }
        }
    }

    /**
     * Iterates over a copy of the city's list, so a callback may add or remove listeners. Failure
     * is reported when isSuccess is false or weather is null.
     */
    fun notifyListeners(
        cityId: String?,
        type: Int,
        weather: WeatherObject?,
        isSuccess: Boolean
    ) {
        if (cityId.isNullOrEmpty() || loadCallbackCollector.isEmpty()) {
            return
        }
        loadCallbackCollector[cityId]?.let { callbackList ->
            val result = ArrayList(callbackList)
            for (callback in result) {
                if (isSuccess && weather != null) {
                    callback.onLoadSuccess(cityId, weather, type)
                } else {
                    callback.onLoadFailed(cityId, type)
                }
            }
        }
    }

    /**
     * Current conditions give the condition, its id and both temperatures; today's forecast, if
     * present, then overrides the temperatures. E.g. current 20 with today 25/15 gives tempDay 25
     * and tempNight 15.
     */
    fun saveMenuWeather(cityId: String?, weather: WeatherObject?) {
        if (!cityId.isNullOrEmpty() && weather != null && weather.isValid) {
            val menuWeather = MenuWeather()
            val todayWeather = weather.getTodayWeather()
            val weatherNow = weather.conditions
            if (weatherNow != null) {
                menuWeather.cityId = cityId
                menuWeather.condition = weatherNow.condition
                menuWeather.conditionId = weatherNow.conditionId
                menuWeather.tempDay = weatherNow.temperature
                menuWeather.tempNight = weatherNow.temperature
            }
            if (todayWeather != null) {
                menuWeather.tempDay = todayWeather.tempDay
                menuWeather.tempNight = todayWeather.tempNight
            }
            // cityId is set only when current conditions exist, so weather without them stores
            // nothing and posts no MenuWeatherDataChanged.
            if (!menuWeather.cityId.isNullOrEmpty()) {
                MenuWeatherCacheManager.menuWeatherCache[menuWeather.cityId!!] = menuWeather
                CardManager.post(MenuWeatherDataChanged())
            }
        }
    }

    fun refreshWidgets(cityId: String?, isRefresh: Boolean) {
        // A database error is logged and treated as no located city, so nothing is refreshed.
        val locateCity = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (e: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", e)
            null
        }
        // Acts only for the located city: widgets are refreshed if any exist (errors logged), then
        // the notification, plus a toast when isRefresh is set.
        if (locateCity != null && locateCity.cityId == cityId) {
            val applicationContext = DataManager.application.applicationContext
            try {
                val helper = PlatformHelpers.widgets
                if (helper.hasWidgets(applicationContext)) {
                    helper.refreshWidgets(applicationContext, false)
                }
            } catch (e: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", e)
            }
            val appHelper = PlatformHelpers.notification
            val context = DataManager.application.applicationContext
            appHelper.refreshNotification(context)
            if (isRefresh) {
                ToastUtils.show("已更新至最新天气")
            }
        }
    }
}

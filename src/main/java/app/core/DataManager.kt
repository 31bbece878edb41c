/*
 * Holds app-wide state and helpers in its companion object: a Paper-backed key/value cache, a tab
 * icon lookup, analytics event reporting, hex and time helpers, and assorted flags. Instance
 * methods manage the menu cities in the Room database by adding, deleting, renumbering and
 * choosing the attention and reminder city, then reload CityCache and post an EventCityChanged
 * through CardManager. Advertising lookups lazily fill advertiseConfigs from the cache and pick a
 * weighted random policy. The class also serves as an OAID callback, a device-data reporter that
 * polls for a background ReportTask's result, an Objenesis instantiator strategy chosen per JVM,
 * and an OkHttp authenticator. The city and reporting methods read the shared companion fields, so
 * application and reportClient must be assigned before them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.app.Application

import org.objenesis.instantiator.android.Android18Instantiator

import apdid.ApdidClient
import apdidmodel.DeviceReportParams
import apdidmodel.DeviceReportResult
import apdidrpc.ReportTask
import apdidrpc.RpcReporter
import apdidrpc.RpcReporterImpl
import bus.CardManager
import app.utils.CityCache
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import org.objenesis.instantiator.perc.PercInstantiator
import com.amap.api.mapcore.util.PlatformHelpers
import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.advertise.config.objects.AdvertiseConfig
import com.galvovik.weather.advertise.config.objects.AdvertisePolicy
import com.galvovik.weather.advertise.config.objects.AdvertiseResult
import com.galvovik.weather.advertise.config.objects.AdvertiseSelf
import com.galvovik.weather.event.EventCityChanged
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.umeng.analytics.MobclickAgent
import com.dordenia.database.core.model.DBChinaCity
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import common.StringUtil
import org.objenesis.instantiator.android.Android17Instantiator
import org.objenesis.instantiator.gcj.GCJInstantiator
import org.objenesis.instantiator.basic.AccessibleInstantiator
import org.objenesis.instantiator.basic.ObjectInputStreamInstantiator
import org.objenesis.instantiator.android.Android10Instantiator
import app.log.AppLog
import org.objenesis.instantiator.ObjectInstantiator
import org.objenesis.strategy.InstantiatorStrategy
import org.objenesis.strategy.PlatformDescription
import prefs.AppPrefs
import push.PushReminderHelper
import org.objenesis.instantiator.sun.UnsafeFactoryInstantiator
import org.objenesis.instantiator.sun.SunReflectionFactoryInstantiator
import app.advertise.RandomHolder

import io.paperdb.Book
import io.paperdb.Paper

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.zip.ZipFile

import kotlinx.coroutines.internal.Symbol

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import org.json.JSONObject

/**
 * 数据管理
 */
class DataManager : ApdidClient, InstantiatorStrategy, Authenticator, IIdentifierListener {

    /**
     * DataManager has no instance fields, so these eagerly created instances behave alike; the
     * cache helpers below always go through cacheInstance for getBook.
     */
    companion object {
        @JvmField
        val INSTANCE = DataManager()

        @JvmField
        val instanceForAd = DataManager()

        @JvmField
        val instanceForCity = DataManager()

        @JvmField
        val cacheInstance = DataManager()

        /**
         * Every key here has a matching branch in getTabIconRes.
         */
        @JvmField
        val TAB_KEYS = arrayOf("tab_home", "tab_forty", "tab_aqi", "tab_calendar", "tab_news")

        @JvmField
        val instanceForStats = DataManager()

        @JvmField
        val instanceForLog = DataManager()

        /**
         * Non-null data is written under key in the default book; null deletes the key, so a later
         * getCache returns null. Failures of either call are swallowed by runCatching.
         */
        @JvmStatic
        fun writeCache(key: String, data: Any?) {
            if (data != null) {
                runCatching { cacheInstance.getBook().write(key, data) }
            } else {
                runCatching { cacheInstance.getBook().delete(key) }
            }
        }

        @JvmStatic
        fun getCache(key: String): Any? {
            return readCache(key, null)
        }

        /**
         * Returns the stored value, or defaultValue when the key is absent. If the read throws,
         * for example on an entry that can no longer be deserialized, it logs, deletes the key so
         * the next read does not fail the same way, and returns null rather than defaultValue.
         */
        @JvmStatic
        fun readCache(key: String, defaultValue: Any?): Any? {
            return try {
                cacheInstance.getBook().read(key, defaultValue)
            } catch (e: Throwable) {
                AppLog.error("CacheManager", e)
                runCatching { cacheInstance.getBook().delete(key) }
                null
            }
        }

        @JvmStatic
        fun getTabIconRes(key: String?, selected: Boolean): Int {
            // Unknown keys return 0.
            return when (key) {
                "tab_home" -> {
                    if (!selected) R.drawable.ic_tab_home_normal else R.drawable.ic_tab_home_selected
                }
                "tab_forty" -> {
                    if (!selected) R.drawable.ic_tab_fourty_normal else R.drawable.ic_tab_fourty_selected
                }
                "tab_aqi" -> {
                    if (!selected) R.drawable.ic_tab_aqi_normal else R.drawable.ic_tab_aqi_selected
                }
                "tab_calendar" -> {
                    if (!selected) R.drawable.ic_tab_calendar_normal else R.drawable.ic_tab_calendar_selected
                }
                "tab_news" -> {
                    if (!selected) R.drawable.ic_tab_news_normal else R.drawable.ic_tab_news_selected
                }
                else -> {
                    0
                }
            }
        }

        /**
         * The four public wrappers differ only in the suffix passed on; eventId "ad" with name
         * "splash" here becomes the event "ad_splash_qqcg".
         */
        @JvmStatic
        fun reportEventQqcg(eventId: String?, name: String?) {
            reportEvent(eventId, name, "_qqcg")
        }

        @JvmStatic
        fun reportEventQq(eventId: String?, name: String?) {
            reportEvent(eventId, name, "_qq")
        }

        @JvmStatic
        fun reportEventZx(eventId: String?, name: String?) {
            reportEvent(eventId, name, "_zx")
        }

        @JvmStatic
        fun reportEventQqsb(eventId: String?, name: String?) {
            reportEvent(eventId, name, "_qqsb")
        }

        /**
         * Builds "<eventId>_<name><suffix>" and sends the same name to both analytics services. A
         * null or empty part drops the event. If application is not yet assigned, the lateinit
         * access throws inside the try and the event is silently lost.
         */
        private fun reportEvent(eventId: String?, name: String?, suffix: String) {
            if (eventId.isNullOrEmpty() || name.isNullOrEmpty()) {
                return
            }
            val tmpEventName = "${eventId}_${name}$suffix"
            // sub is always null here; it is passed as the third argument to StatService.onEvent
            // and only appears in the debug log.
            val sub: String? = null
            try {
                if (isDebug) AppLog.info("StatisticsManager", "onEvent->$tmpEventName, sub=$sub")
                application.applicationContext.apply {
                    // BaiduTJ统计事件
                    StatService.onEvent(this, tmpEventName, sub)
                    // UMENG统计事件
                    MobclickAgent.onEvent(this, tmpEventName)
                }
            } catch (e: Throwable) {
                // 忽略统计异常
            }
        }

        /**
         * Gates the info log in reportEvent.
         */
        @JvmField
        var isDebug = false

        /** Install channel, set by the application from its launch args. */
        @JvmField
        var channel: String? = null

        @JvmField
        var thirdModuleInitialized = false

        /** Last time the statistics recorder counted an event. */
        @JvmField
        var lastUpdateTime = 0L

        /**
         * Must be assigned before reportEvent, OnSupport, or any city method that refreshes
         * notifications or widgets.
         */
        lateinit var application: Application

        @JvmField
        var listener: ApdidClient? = null

        /**
         * reportDeviceData and uploadLog cast this to RpcReporterImpl, so it must hold that type
         * before either is called; null or another type makes the cast throw.
         */
        @JvmField
        var reportClient: RpcReporter? = null

        @JvmField
        var isInitialized = false

        @JvmField
        var debugInfo: String? = null

        @JvmField
        var isRunning = false

        @JvmField
        var pendingTasks: ConcurrentLinkedQueue<Any>? = null

        @JvmField
        var isOaidSupported = false

        /**
         * Distinct Symbol objects, each usable as a marker compared by identity.
         */
        @JvmField
        val REMOVED_TASK_SENTINEL: Any = Symbol("REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY_SENTINEL: Any = Symbol("CLOSED_EMPTY")

        /**
         * Lowercase digits indexed by value, so HEX_DIGITS[11] is 'b'; parseHexDigit is the
         * inverse and accepts either case.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

        /**
         * For example 'B' gives 'B' - 'A' + 10 = 11; any character outside 0-9, a-f and A-F throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parseHexDigit(c: Char): Int {
            return when (c) {
                in '0'..'9' -> c - '0'
                in 'a'..'f' -> c - 'a' + 10
                in 'A'..'F' -> c - 'A' + 10
                else -> throw IllegalArgumentException("Unexpected hex digit: $c")
            }
        }

        /**
         * Null means not loaded yet; loadAdvertiseConfigs always leaves it non-null, possibly
         * empty.
         */
        @JvmField
        var advertiseConfigs: List<AdvertiseConfig>? = null

        /**
         * Multiplies milliseconds by 1,000,000 to get nanoseconds, e.g. 5 becomes 5,000,000. Zero
         * or negative input gives 0, and inputs at or above 9223372036854, which is Long.MAX_VALUE
         * divided by one million, saturate to Long.MAX_VALUE instead of overflowing.
         */
        @JvmStatic
        fun roundUpToNanos(timeMillis: Long): Long {
            if (timeMillis <= 0) {
                return 0L
            }
            return if (timeMillis >= 9223372036854L) {
                Long.MAX_VALUE
            } else {
                1000000L * timeMillis
            }
        }

        @JvmField
        var currentTimeMillis: Long = 0
    }

    /**
     * True when dir already is a directory or was created along with its parents; false for null,
     * an existing regular file, or a failed mkdirs.
     */
    fun ensureDirectory(dir: File?): Boolean {
        return if (dir == null) {
            false
        } else if (dir.exists()) {
            dir.isDirectory
        } else {
            dir.mkdirs()
        }
    }

    /**
     * Extracts every entry of zipFile under targetDir and returns true only if all of them were
     * written. The first directory or file that cannot be created, or any I/O error, stops
     * extraction and returns false, leaving already written files in place.
     */
    fun unzip(zipFile: File?, targetDir: File?, deleteZipFile: Boolean = true): Boolean {
        if (zipFile == null || targetDir == null) {
            return false
        }
        var zip: ZipFile? = null
        val success = try {
            zip = ZipFile(zipFile)
            val targetPath = targetDir.canonicalPath
            val entries = zip.entries()
            while (entries != null && entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val target = File(targetDir, entry.name)
                // 跳过解压到目标目录之外的条目
                val entryPath = target.canonicalPath
                // The separator suffix keeps a target of /data/out from accepting a sibling such
                // as /data/outside, and entries like "../x" resolve outside and are skipped; an
                // entry resolving to targetDir itself is allowed.
                if (entryPath != targetPath && !entryPath.startsWith(targetPath + File.separator)) {
                    continue
                }
                if (entry.isDirectory) {
                    if (!ensureDirectory(target)) {
                        throw IllegalStateException("Cannot create directory ${target.path}")
                    }
                } else {
                    // An existing regular file is overwritten, while an existing directory at that
                    // path counts as failure.
                    val created = if (target.exists()) {
                        target.isFile
                    } else if (ensureDirectory(target.parentFile)) {
                        try {
                            target.createNewFile()
                        } catch (e: Throwable) {
                            false
                        }
                    } else {
                        false
                    }
                    if (!created) {
                        throw IllegalStateException("Cannot create file ${target.path}")
                    }
                    var input: BufferedInputStream? = null
                    var output: BufferedOutputStream? = null
                    try {
                        input = BufferedInputStream(zip.getInputStream(entry))
                        output = BufferedOutputStream(FileOutputStream(target))
                        val buffer = ByteArray(4096)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    } finally {
                        // Closing each entry's streams in finally keeps a failed copy from leaving
                        // them open; the archive itself is closed at the outer finally.
                        PlatformHelpers.closeQuietly(input)
                        PlatformHelpers.closeQuietly(output)
                    }
                }
            }
            true
        } catch (e: Throwable) {
            false
        } finally {
            PlatformHelpers.closeQuietly(zip)
        }
        // The archive is deleted whether or not extraction succeeded, and only after it has been
        // closed.
        if (deleteZipFile) {
            runCatching { zipFile.exists() && zipFile.isFile && zipFile.delete() }
        }
        return success
    }

    /**
     * Renumbers sort for every city whose id differs from key and writes those rows back; the city
     * matching key is only left out of the update, not deleted. A null key keeps every city. Null
     * or empty input does nothing.
     */
    fun removeCityFromMenu(list: List<DBMenuCity>?, key: String?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // curIndex also advances past the located city: for [located L, A, B] the sorts become
        // L=0, A=2, B=3, while [A, B] without a located city gives A=1, B=2.
        var curIndex = 1
        val tmpList = mutableListOf<DBMenuCity>()
        for (product in list) {
            if (product.cityId != key) {
                // 定位城市排序为0,其余下标从1开始
                product.sort = if (product.isLocated()) 0 else curIndex
                tmpList.add(product)
                curIndex++
            }
        }
        if (tmpList.isNotEmpty()) {
            try {
                AppDatabase.instance.getCityDao().updateCities(tmpList)
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        }
    }

    /**
     * Reloads CityCache first so indices match the database. With an id, selects that city's index
     * and leaves the selection unchanged if it is not found; with null, clamps selectedIndex into
     * 0..size-1, and an empty list ends at 0.
     */
    fun adjustCurrentCity(cityId: String?) {
        CityCache.reloadCities()
        if (cityId != null) {
            for (index in 0 until CityCache.cities.size) {
                if (cityId == CityCache.cities[index].cityId) {
                    CityCache.selectedIndex = index
                    break
                }
            }
        } else {
            if (CityCache.selectedIndex >= CityCache.cities.size) {
                CityCache.selectedIndex = CityCache.cities.size - 1
            }
            if (CityCache.selectedIndex < 0) {
                CityCache.selectedIndex = 0
            }
        }
    }

    /**
     * Deletes the city's rows, renumbers the rest, reselects the previously selected city, and if
     * no attention city remains promotes the first cached city to attention and reminder before
     * posting type 3. An empty cityId returns before any change.
     */
    fun deleteCity(menuCity: DBMenuCity) {
        if (menuCity.cityId.isEmpty()) {
            return
        }
        val tmpCityKey = menuCity.cityId
        if (tmpCityKey.isNotEmpty()) {
            try {
                AppDatabase.instance.getCityDao().deleteByIdLike(tmpCityKey)
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        }
        removeCityFromMenu(CityCache.getCities(), tmpCityKey)
        val city = CityCache.getSelectedCity()
        adjustCurrentCity(city?.cityId)
        // A failing DAO call counts as no attention city, which triggers the promotion below.
        var defaultMenuCity: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getAttentionCity()
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
            null
        }
        if (defaultMenuCity == null) {
            defaultMenuCity = CityCache.cities.firstOrNull()
            if (defaultMenuCity != null) {
                defaultMenuCity.attention = true
                try {
                    AppDatabase.instance.getCityDao().clearAttention()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
                try {
                    AppDatabase.instance.getCityDao().updateCity(defaultMenuCity)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
                // Runs after the new attention flag has been saved.
                PlatformHelpers.notification.refreshNotification(application.applicationContext, false)
                PushReminderHelper.uploadRegId(defaultMenuCity)
                // clearReminder runs before this city's flag is set and saved, so the clear does
                // not wipe the flag just written.
                try {
                    try {
                        AppDatabase.instance.getCityDao().clearReminder()
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                    defaultMenuCity.reminder = true
                    try {
                        AppDatabase.instance.getCityDao().updateCity(defaultMenuCity)
                    } catch (e: Throwable) {
                        AppLog.error("Utils.runSafety", e)
                    }
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }

            // Widgets are refreshed whenever no attention city was found, even when no city is
            // left to promote.
            val context = application.applicationContext
            try {
                if (PlatformHelpers.widgets.hasWidgets(context)) {
                    PlatformHelpers.widgets.refreshWidgets(context, true)
                }
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        }
        // Deletion posts type 3; saveMenuCity posts 1 or 2 and addChinaCity posts 1.
        postCityChanged(3)
    }

    /**
     * Stores menuCity as the located city with sort 0. No located row means insert; the same id
     * means update; a different id deletes the old row and inserts the new one. It then ensures an
     * attention city, selects menuCity, and posts type 1, or type 2 when an existing located row
     * was replaced or updated with saveAppPref false.
     */
    fun saveMenuCity(menuCity: DBMenuCity?, saveAppPref: Boolean) {
        if (menuCity == null) {
            return
        }
        val curMenuCity: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
            null
        }
        menuCity.isLocate = true
        // 下面保持State相关信息不变
        menuCity.reminder = curMenuCity?.reminder
        menuCity.attention = curMenuCity?.attention
        // Road info from the previous located row is kept only when the new city has none.
        if (menuCity.roadInfo.isNullOrEmpty()) {
            menuCity.roadInfo = curMenuCity?.roadInfo
        }
        menuCity.sort = 0
        var postType = 1
        if (curMenuCity == null) {
            try {
                AppDatabase.instance.getCityDao().insertCity(menuCity)
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        } else {
            if (curMenuCity.cityId == menuCity.cityId) {
                try {
                    AppDatabase.instance.getCityDao().updateCity(menuCity)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            } else {
                try {
                    AppDatabase.instance.getCityDao().deleteCity(curMenuCity)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
                try {
                    AppDatabase.instance.getCityDao().insertCity(menuCity)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
            if (!saveAppPref) {
                postType = 2
            }
        }

        // Runs after the insert or update so that, if this city becomes the attention city,
        // updateCity targets a stored row.
        initDefaultCity(menuCity)

        adjustCurrentCity(menuCity.cityId)
        postCityChanged(postType)
    }

    /**
     * Acts only when the database has no attention city: city becomes both the attention and
     * reminder city, is saved, and the notification, push registration and widgets are refreshed.
     * The same sequence appears in deleteCity's fallback.
     */
    fun initDefaultCity(city: DBMenuCity) {
        val defaultMenuCity: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getAttentionCity()
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
            null
        }
        if (defaultMenuCity == null) {
            city.attention = true
            try {
                AppDatabase.instance.getCityDao().clearAttention()
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
            try {
                AppDatabase.instance.getCityDao().updateCity(city)
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
            PlatformHelpers.notification.refreshNotification(application.applicationContext, false)
            PushReminderHelper.uploadRegId(city)
            try {
                try {
                    AppDatabase.instance.getCityDao().clearReminder()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
                city.reminder = true
                try {
                    AppDatabase.instance.getCityDao().updateCity(city)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }

            val context = application.applicationContext
            try {
                if (PlatformHelpers.widgets.hasWidgets(context)) {
                    PlatformHelpers.widgets.refreshWidgets(context, true)
                }
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        }
    }

    /**
     * Persists through insertCity; any error is logged and swallowed.
     */
    fun updateCity(city: DBMenuCity) {
        try {
            AppDatabase.instance.getCityDao().insertCity(city)
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
        }
    }

    /**
     * Reuses the cached menu city with the same id, otherwise converts and inserts a new one,
     * places it right after the located city or first, and renumbers the list. Then ensures an
     * attention city, selects it and posts type 1. Null input does nothing.
     */
    fun addChinaCity(chinaCity: DBChinaCity?) {
        if (chinaCity == null) {
            return
        }
        val cityId = chinaCity.cityId
        var tmpCity: DBMenuCity? = null
        // A null cityId never matches, so a new menu city is always created.
        if (cityId != null) {
            for (city in CityCache.cities) {
                if (cityId == city.cityId) {
                    tmpCity = city
                    break
                }
            }
        }
        if (null == tmpCity) {
            // INSTANCE has no state of its own, so calling through it gives the same result as
            // calling on this.
            val manager = INSTANCE
            tmpCity = manager.toMenuCity(chinaCity)
            manager.updateCity(tmpCity)
            val tmpCityList = mutableListOf<DBMenuCity>().apply {
                addAll(CityCache.getCities())
            }
            // With an empty cache no renumbering happens and the new city keeps sort 1 from
            // toMenuCity. For cache [located L, A], the list becomes [L, new, A] and the sorts
            // become 0, 2, 3.
            if (tmpCityList.isNotEmpty()) {
                val firstCity = tmpCityList.firstOrNull()
                // 有定位城市则排在定位城市后面,否则排在第一个
                if (null != firstCity && firstCity.isLocated()) {
                    tmpCityList.add(1, tmpCity)
                } else {
                    tmpCityList.add(0, tmpCity)
                }
                removeCityFromMenu(tmpCityList, null)
            }
        }

        initDefaultCity(tmpCity)

        adjustCurrentCity(tmpCity.cityId)
        postCityChanged(1)
    }

    /**
     * The default name is the book the companion cache helpers read and write.
     */
    fun getBook(name: String = "paper_db_objects"): Book {
        return Paper.book(name)
    }

    /**
     * Copies the location fields from chinaCity. A location city gets 2 in the integer slot and
     * sort 0; any other city gets 0 and sortOrder, which defaults to 1.
     */
    fun toMenuCity(
        chinaCity: DBChinaCity,
        isLocation: Boolean = false,
        isDefault: Boolean? = null,
        isCurrent: Boolean? = null,
        sortOrder: Int = 1
    ): DBMenuCity {
        return DBMenuCity(
            chinaCity.cityId,
            chinaCity.cityName,
            chinaCity.shortName,
            chinaCity.leader,
            chinaCity.province,
            chinaCity.lon,
            chinaCity.lat,
            null,
            null,
            if (isLocation) 2 else 0,
            isLocation,
            sort = if (isLocation) 0 else sortOrder
        )
    }

    /**
     * Subscribers tell the cause apart by postType.
     */
    fun postCityChanged(postType: Int) {
        CardManager.post(EventCityChanged(postType))
    }

    /**
     * Loads once unless forceReload is set. A missing cache entry or empty config list yields an
     * empty list, which is non-null, so later calls do not reread the cache.
     */
    fun loadAdvertiseConfigs(forceReload: Boolean = false) {
        if (!forceReload && null != advertiseConfigs) {
            return
        }
        val result = getCache("cache_advertise_config_storage_key") as AdvertiseResult?
        advertiseConfigs = if (result != null && !result.configs.isNullOrEmpty()) {
            result.configs
        } else {
            ArrayList()
        }
    }

    /**
     * Returns the advertiseSelf of the first config whose adId matches; null for an empty id or no
     * match.
     */
    fun getAdSelf(adId: String?): AdvertiseSelf? {
        if (adId.isNullOrEmpty()) {
            return null
        }
        loadAdvertiseConfigs()
        val configs = advertiseConfigs ?: return null
        for (config in configs) {
            if (config.adId == adId) {
                return config.advertiseSelf
            }
        }
        return null
    }

    /**
     * 0 for an empty id or unknown ad, so isAdExpired then treats that ad as always expired.
     */
    fun getAdInterval(adId: String?): Int {
        if (adId.isNullOrEmpty()) {
            return 0
        }
        loadAdvertiseConfigs()
        val configs = advertiseConfigs ?: return 0
        for (config in configs) {
            if (config.adId == adId) {
                return config.interval
            }
        }
        return 0
    }

    /**
     * Picks one policy of the first matching config by weight. Probabilities 20, 30, 50 give a
     * total of 100 and a draw of 0..99: 0-19 picks the first, 20-49 the second, 50-99 the third. A
     * single policy is returned without weighing; if every weight is 0, the draw is 0, no
     * cumulative sum exceeds it, and null is returned.
     */
    fun pickAdPolicy(adId: String?): AdvertisePolicy? {
        if (adId.isNullOrEmpty()) {
            return null
        }
        loadAdvertiseConfigs()
        val configs = advertiseConfigs ?: return null
        for (config in configs) {
            if (config.adId == adId) {
                val policyList = config.policies
                if (null == policyList) {
                    return null
                }
                if (policyList.size <= 1) {
                    return policyList.firstOrNull()
                }
                AppLog.verbose("devuser", "random--->${config.adId}")
                if (policyList.isEmpty()) {
                    return null
                }
                var totalProbability = 0
                for (policy in policyList) {
                    totalProbability += policy.probability
                }
                val random = if (totalProbability <= 0) {
                    0
                } else {
                    RandomHolder.random.nextInt(totalProbability)
                }
                var tmp = 0
                for (style in policyList) {
                    tmp += style.probability
                    if (random < tmp) {
                        AppLog.verbose("devuser", "random=$random totalProbability=$totalProbability return ${style.platform}==${style.adCode}")
                        return style
                    }
                }
                AppLog.verbose("devuser", "random=$random totalProbability=$totalProbability return null")
                return null
            }
        }
        return null
    }

    /**
     * Expired when the time since the last show stored under "sp_ad_key_<adId>" is at least the
     * configured interval, compared directly in milliseconds. An ad never shown has lastShowTime 0
     * and is expired; an interval of 60000 with a show 30000 ms ago is not. abs keeps a clock set
     * backwards from producing a negative gap.
     */
    fun isAdExpired(adId: String): Boolean {
        if (adId.isEmpty()) {
            return true
        }
        AppLog.verbose("AdConfigManager", "$adId--->${getAdInterval(adId)}")
        val lastShowTime = if (adId.isEmpty()) 0L
            else AppPrefs.getLong("sp_ad_key_$adId", 0L)
        val currentTime = System.currentTimeMillis()
        return Math.abs(currentTime - lastShowTime) >= getAdInterval(adId)
    }

    /**
     * With a supplier, the OAID is always stored under the first key; only when the supplier
     * reports support is a non-empty value also stored under the second key and passed to
     * StatService. A null supplier is only logged.
     */
    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        if (supplier == null) {
            AppLog.debug("OaidManager", "isSupport=$isSupport")
        } else {
            val oaid = supplier.getOAID()
            AppPrefs.putString("sp_app_oaid_key", oaid)
            if (supplier.isSupported) {
                val context = application.applicationContext
                try {
                    if (!oaid.isNullOrEmpty()) {
                        AppPrefs.putString("sp_jb_stat_oaid_key", oaid)
                    }
                    StatService.setOaid(context, oaid)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
            AppLog.debug("OaidManager", "isSupport=$isSupport, oaid=$oaid")
        }
    }

    /**
     * Builds a DataReportRequest from params, runs ReportTask on a new thread, and blocks the
     * caller polling the static lastReportResult until it appears or about 300 seconds pass.
     * Interruption of the sleep propagates. When dataReportService is null nothing is sent and
     * whatever result is already stored is mapped.
     */
    @Throws(InterruptedException::class)
    fun reportDeviceData(params: DeviceReportParams): DeviceReportResult? {
        val request = DataReportRequest()
        request.os = params.os
        request.rpcVersion = params.rpcVersion
        request.bizType = "1"
        val bizData = HashMap<String, String>()
        request.bizData = bizData
        bizData["apdid"] = params.apdid
        // request.bizData is the bizData map assigned just above, so these writes land in the same
        // map.
        request.bizData["apdidToken"] = params.apdidToken
        request.bizData["umidToken"] = params.umidToken
        request.bizData["dynamicKey"] = params.dynamicKey
        request.deviceData = params.deviceData
        val client = reportClient as RpcReporterImpl
        if (client.dataReportService != null) {
            // Cleared before starting so a result from an earlier report is not mistaken for this
            // one's.
            RpcReporterImpl.lastReportResult = null
            Thread(ReportTask(client, request)).start()
            // 每50毫秒检查一次结果,最多等待300秒
            var remaining = 300000
            // remaining steps from 300000 down to -50, so the loop sleeps at most 6001 times of 50
            // ms.
            while (RpcReporterImpl.lastReportResult == null && remaining >= 0) {
                Thread.sleep(50L)
                remaining -= 50
            }
        }
        val reportResult = RpcReporterImpl.lastReportResult
        val result = DeviceReportResult()
        // A timeout leaves the result null, so null is returned.
        if (reportResult == null) {
            return null
        }
        result.success = reportResult.success
        result.resultCode = reportResult.resultCode
        val resultData = reportResult.resultData
        if (resultData != null) {
            result.apdid = resultData["apdid"]
            result.apdidToken = resultData["apdidToken"]
            result.dynamicKey = resultData["dynamicKey"]
            result.timeInterval = resultData["timeInterval"]
            result.webrtcUrl = resultData["webrtcUrl"]
            result.extraInfo = ""
            // Only the first and third characters are kept: "101" gives "1" and "1", and a
            // two-character value sets only the first.
            val drmSwitch = resultData["drmSwitch"]
            if (!drmSwitch.isNullOrBlank()) {
                if (drmSwitch.length > 0) {
                    result.drmSwitchFirst = "" + drmSwitch[0]
                }
                if (drmSwitch.length >= 3) {
                    result.drmSwitchThird = "" + drmSwitch[2]
                }
            }
            if (resultData.containsKey("apse_degrade")) {
                result.apseDegrade = resultData["apse_degrade"]
            }
        }
        return result
    }

    /**
     * Sends the encoded content to bugTrackService.logCollect and returns the boolean "success"
     * field of the JSON reply. Blank content, a missing service, a thrown call or a blank reply
     * give false; a non-blank reply that is not JSON or lacks a boolean "success" throws out of
     * this method.
     */
    fun uploadLog(content: String?): Boolean {
        val client = reportClient as RpcReporterImpl
        var success = false
        if (!content.isNullOrBlank()) {
            val service = client.bugTrackService
            if (service != null) {
                var response: String? = null
                try {
                    response = service.logCollect(StringUtil.encode(content))
                } catch (e: Throwable) {
                    // 上传失败按未成功处理
                }
                if (!response.isNullOrBlank()) {
                    success = JSONObject(response).get("success") as Boolean
                }
            }
        }
        return success
    }

    /**
     * Chooses an Objenesis instantiator by JVM name. Outside HotSpot and OpenJDK, Dalvik uses the
     * Unsafe factory on Android's OpenJDK core, otherwise the Android10, Android17 or Android18
     * instantiator by ANDROID_VERSION, so version 16 gets Android17Instantiator. BEA, GNU libgcj
     * and PERC get their own instantiators, and any other JVM gets the Unsafe factory. On HotSpot
     * or OpenJDK, App Engine uses ObjectInputStream for Serializable types and the accessible
     * constructor otherwise; everywhere else it uses the Sun reflection factory.
     */
    override fun <T> newInstantiatorOf(type: Class<T>): ObjectInstantiator<T> {
        if (!PlatformDescription.isThisJVM("Java HotSpot") && !PlatformDescription.isThisJVM("OpenJDK")) {
            if (PlatformDescription.isThisJVM("Dalvik")) {
                if (PlatformDescription.isAndroidOpenJDK()) {
                    return UnsafeFactoryInstantiator(type)
                }
                val androidVersion = PlatformDescription.ANDROID_VERSION
                if (androidVersion <= 10) {
                    return Android10Instantiator(type)
                }
                if (androidVersion <= 17) {
                    return Android17Instantiator(type)
                }
                return Android18Instantiator(type)
            }
            if (PlatformDescription.isThisJVM("BEA")) {
                return SunReflectionFactoryInstantiator(type)
            }
            if (PlatformDescription.isThisJVM("GNU libgcj")) {
                return GCJInstantiator(type)
            }
            if (PlatformDescription.isThisJVM("PERC")) {
                return PercInstantiator(type)
            }
            return UnsafeFactoryInstantiator(type)
        }
        if (PlatformDescription.GAE_VERSION != null) {
            if (Serializable::class.java.isAssignableFrom(type)) {
                return ObjectInputStreamInstantiator(type)
            }
            return AccessibleInstantiator(type)
        }
        return SunReflectionFactoryInstantiator(type)
    }

    /**
     * In OkHttp, returning null declines the authentication challenge, so the 401 or 407 response
     * is returned to the caller without a retry.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }
}

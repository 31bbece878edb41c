package com.galvovik.weather.home.news.config

import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.home.news.objects.NewsChannel
import app.json.GsonFactory
import app.core.DataManager

object NewsConfigManager {

    private const val STORAGE_KEY = "sp_news_config_storage_key"

    var newsConfigString: String? = ""

    /**
     * The channels of the news config, read back from disk when not yet in memory.
     */
    val channelList: List<NewsChannel>?
        get() {
            if (newsConfigString.isNullOrEmpty()) {
                newsConfigString = DataManager.readCache(STORAGE_KEY, null) as String?
            }
            return parseChannels(newsConfigString)
        }

    /**
     * Any parse failure, including malformed or wrongly shaped JSON, yields null rather than an
     * exception, so callers must handle null as well as an empty list.
     */
    fun parseChannels(configStr: String?): List<NewsChannel>? {
        return try {
            GsonFactory.gson.fromJson(configStr, NewsChannelListType().type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The in-memory copy is set before the cache write is handed to PlatformHelpers.runInBackground.
     */
    fun saveNewsConfigOnDisk(configString: String?) {
        newsConfigString = configString
        PlatformHelpers.runInBackground { DataManager.writeCache(STORAGE_KEY, configString) }
    }
}

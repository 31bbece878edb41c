/*
 * Holds the lunar-calendar response as Gson maps it: a list of daily entries with the lunar date,
 * the lists of auspicious and inauspicious activities, festivals, the solar term and an optional
 * action record.
 */
package com.galvovik.weather.module.lunar.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null and stays null when the key is absent from the JSON.
 */
class LunarRequestResult : Serializable {
    // 返回的结果集
    @SerializedName("infos")
    val lunarInfoList: List<LunarInfo>? = null

    /**
     * Gson fills the private fields through reflection, so they need no setters.
     */
    class LunarInfo : Serializable {
        // 返回的数据所属日期的时间戳(秒)
        @SerializedName("day")
        private val time: Long = 0
        // 返回的数据这里对应的农历日期
        @SerializedName("lunar")
        private val lunar: String? = null
        // 返回的数据这里对应的宜
        @SerializedName("yi")
        private val yi: List<String>? = null
        // 返回的数据这里对应的忌
        @SerializedName("ji")
        private val ji: List<String>? = null
        // 返回的数据这里对应的行动
        @SerializedName("action")
        private val action: Action? = null
        /**
         * Festival names for the day; null when the key is missing.
         */
        @SerializedName("jieri")
        val festivals: List<String>? = null
        @SerializedName("jieqi")
        val solarTerm: String? = null

        /**
         * Converts the server's seconds into milliseconds, for example 1700000000 becomes
         * 1700000000000. A missing day value yields 0.
         */
        val timeMillis: Long
            get() = 1000L * time
    }

    /**
     * All of its fields are private and filled only by Gson.
     */
    class Action : Serializable {
        @SerializedName("url")
        private val url: String? = null
        @SerializedName("package")
        private val packageName: String? = null
        // 返回行动的type
        @SerializedName("type")
        private val type: String? = null
        @SerializedName("name")
        private val name: String? = null
        @SerializedName("code")
        private val code: String? = null
        @SerializedName("deep_link")
        private val deepLink: String? = null
        // 返回的数据这里对应的行动标题
        @SerializedName("title")
        private val title: String? = null
    }
}

/*
 * Gson models for daily tips: a general message plus rain/snow and temperature tips. Each tip
 * pairs a msg with a replaces list and carries a frame time in seconds, exposed in milliseconds
 * through both a method and a JVM-renamed property. Nested info types hold per-kind day counts and
 * frame times.
 */
package com.galvovik.weather.module.weather.objects.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DailyTips : Serializable {
    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("replaces")
    var replaces: List<String>? = null

    @SerializedName("snow_rain")
    var dailyTipsRain: DailyTipsRain? = null

    @SerializedName("temp")
    var dailyTipsTemp: DailyTipsTemp? = null

    /**
     * Rain and snow tip; its info holds separate rain and snow day counts.
     */
    class DailyTipsRain : Serializable {
        @SerializedName("title")
        var rainTitle: String? = null

        @SerializedName("info")
        var rainSnowInfo: RainSnowInfo? = null

        @SerializedName("frame_time")
        var rainFrameTime: Long = 0

        @SerializedName("msg")
        var rainMsg: String? = null

        @SerializedName("replaces")
        var rainReplaces: List<String>? = null

        fun getRainFrameTimeMillis(): Long {
            // Seconds to milliseconds, so 30 becomes 30000.
            return rainFrameTime * 1000
        }

        val rainFrameTimeMillis: Long
            @JvmName("rainFrameTimeMillisValue") get() = getRainFrameTimeMillis()
    }

    class DailyTipsTemp : Serializable {
        @SerializedName("title")
        var tempTitle: String? = null

        @SerializedName("info")
        var tempInfo: TempInfo? = null

        @SerializedName("highest_lowest")
        var highestLowestInfo: HighestLowestInfo? = null

        @SerializedName("avg")
        var tempAvg: Int = 0

        /**
         * isTempRising reads 1 and isTempDropping reads -1; 0 or any other value makes both false.
         */
        @SerializedName("temp_flag")
        var tempFlag: Int = 0

        @SerializedName("frame_time")
        var tempFrameTime: Long = 0

        @SerializedName("msg")
        var tempMsg: String? = null

        @SerializedName("replaces")
        var tempReplaces: List<String>? = null

        fun getTempFrameTimeMillis(): Long {
            return tempFrameTime * 1000
        }

        val tempFrameTimeMillis: Long
            @JvmName("tempFrameTimeMillisValue") get() = getTempFrameTimeMillis()

        val isTempRising: Boolean
            get() = tempFlag == 1
        val isTempDropping: Boolean
            get() = tempFlag == -1
    }

    /**
     * Extremes message with its own replaces list and a time that gets no millisecond conversion
     * here.
     */
    class HighestLowestInfo : Serializable {
        @SerializedName("msg")
        var infoMsg: String? = null

        @SerializedName("replaces")
        var infoReplaces: List<String>? = null

        @SerializedName("time")
        var infoTime: Long = 0
    }

    class TempInfo : Serializable {
        @SerializedName("high")
        var highLowTemp: Item? = null

        @SerializedName("incr")
        var incrTemp: Item? = null

        class Item : Serializable {
            @SerializedName("type")
            var type: Int = 0

            @SerializedName("days_count")
            var daysCount: Int = 0

            /**
             * Unlike the tips' Long frame times, these Item frame times are Int and are not
             * converted to milliseconds.
             */
            @SerializedName("frame_time")
            var frameTime: Int = 0
        }
    }

    class RainSnowInfo : Serializable {
        @SerializedName("rain")
        var rain: Item? = null

        @SerializedName("snow")
        var snow: Item? = null

        class Item : Serializable {
            @SerializedName("days_count")
            var daysCount: Int = 0

            @SerializedName("frame_time")
            var frameTime: Int = 0
        }

    }

}

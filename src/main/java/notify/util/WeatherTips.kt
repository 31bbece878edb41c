/*
 * Holds fixed today/tomorrow tip text pairs, some with a #REPS# slot to fill, the weather codes
 * grouped as rain or snow, and isLowLevel, which decides whether a wind level string is below 5.
 */
package notify.util

import numbers.NumberParser
import kotlin.text.split

/**
 * 天气提示工具类：今明两天的提示文案、天气类型分组及风力等级判断。
 */
object WeatherTips {

    /**
     * 稳定天气提示
     */
    val stableTip = Pair("今天天气变化平稳，可放心出行~", "明天天气变化平稳，可放心出行~")

    /**
     * 判断风力等级是否低于 5 级（为空视为低风级，区间形式如 "3-4" 取其中最大值）
     */
    fun isLowLevel(windLv: String?): Boolean {
        if (windLv == null || windLv.isEmpty()) return true

        // For a range the highest parsed part decides, e.g. "3-4" gives 4 and true, "4-6" gives 6
        // and false.
        if (windLv.contains("-")) {
            val arr = windLv.split("-")
            var highest = 0
            for (s in arr) {
                // Unparsable parts become -1 and never raise highest above its starting 0.
                val num = NumberParser.parseInt(s, -1)
                if (num > highest) {
                    highest = num
                }
            }
            return highest < 5
        }

        // A single value that fails to parse becomes -1, so it counts as low.
        val num = NumberParser.parseInt(windLv, -1)
        return num < 5
    }

    // ======================== 提示字符串数组 ========================

    // 每项为（今天，明天）的提示，#REPS# 为待替换的内容
    val weatherTips = arrayListOf(
        Pair("今天有雨，带伞才能走得更远！", "明天有雨，雨天路滑走路当心！"),
        Pair("今天有雪，穿暖和会元气满满！", "明天有雪，多穿衣服是王道！"),
        Pair("今天很热，多吃瓜果能降暑！", "明天很热，出门带上遮阳伞！"),
        Pair("今天很冷，你穿秋裤了吗？", "明天很冷，你穿秋裤了吗？"),
        Pair("今天降温#REPS#度，穿暖和点不会感冒！", "明天降温#REPS#度，冷风来袭多添衣！"),
        Pair("今天降温#REPS#度，温差变大小心着凉！", "明天降温#REPS#度，带件外套更放心！"),
        Pair("今天升温#REPS#度，可以适当调整衣着！", "明天升温#REPS#度，外出走走益身心！"),
        Pair("今天升温#REPS#度，怕热你就少穿点！", "明天升温#REPS#度，怕热你就少穿点！"),
        Pair("今天风大，出门游玩要小心！", "明天风大，出门游玩要小心！"),
        Pair("今天空气#REPS#，注意防护带口罩！", "明天空气#REPS#，注意防护带口罩！"),
        Pair("今天有雾，出门要小心看路！", "明天有雾，出门要小心看路！")
    )

    // 下雨天气类型指示
    val rainWeatherCodes = arrayListOf(6, 7, 8, 18, 9, 16, 17, 11, 10)

    // 下雪天气类型指示
    val snowWeatherCodes = arrayListOf(12, 13, 14, 19, 20)
}

/*
 * Holds a lunar year, month, day and leap flag and renders them as Chinese month and day labels,
 * with month 1-based.
 */
package app.lunar

import kotlin.math.floor

class LunarDate {

    companion object {
        @JvmField
        val DIGITS = arrayOf("日", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

        @JvmField
        val TENS_PREFIX = arrayOf("初", "十", "廿", "卅", "□")

        @JvmField
        val MONTH_NAMES = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    }

    var isLeap: Boolean = false

    var year: Int = 0

    var month: Int = 0

    var day: Int = 0

    /**
     * Days 10, 20 and 30 are spelled out. Other days join a tens prefix chosen by day / 10 with a
     * digit, so 23 gives 廿 plus 三.
     */
    fun getDayName(): String {
        if (day < 0) {
            return ""
        }
        return when (day) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> {
                val index = floor(day / 10.0).toInt() % 5
                TENS_PREFIX[index] + DIGITS[day % 10]
            }
        }
    }

    fun getMonthNameWithLeap(): String {
        if (month < 1) {
            return ""
        }
        // A leap month gets the 闰 prefix, and the modulo keeps the index within MONTH_NAMES.
        return (if (isLeap) "闰" else "") + MONTH_NAMES[(month - 1) % 12] + '月'
    }

    fun getMonthName(): String {
        if (month < 1) {
            return ""
        }
        return MONTH_NAMES[(month - 1) % 12] + '月'
    }

    val fullName: String
        get() {
        return getMonthNameWithLeap() + getDayName()
    }

    val shortName: String
        get() {
        // On day 1 the month is shown instead: a leap month shows only its prefixed name, and a
        // regular month shows its name plus the day.
        if (day == 1) {
            return if (isLeap) getMonthNameWithLeap() else (getMonthName() + getDayName())
        }
        return getDayName()
    }

    override fun toString(): String {
        return fullName
    }
}

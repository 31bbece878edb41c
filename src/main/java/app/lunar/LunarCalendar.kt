/*
 * Converts Gregorian dates to and from Chinese lunar dates and finds solar-term days. Both
 * directions count days from 1900-01-31 and walk lunar years, then months, reading month lengths
 * and the leap month from bits of LunarData.table(). Term days come from a 24-entry per-year
 * override when one exists, else from LunarData.termMinutes. Years are clamped to 1900–2099 before
 * any lookup.
 */
package app.lunar

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

object LunarCalendar {

    @JvmField
    val DAYS_IN_MONTH = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)

    @JvmField
    val SOLAR_TERMS = arrayOf(
        "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明",
        "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
        "小雪", "大雪", "冬至"
    )

    @JvmField
    val TERM_IDS = arrayOf(
        10000, 10001, 10002, 10003, 10004, 10005,
        10006, 10007, 10008, 10009, 10010, 10011,
        10012, 10013, 10014, 10015, 10016, 10017,
        10018, 10019, 10020, 10021, 10022, 10023
    )

    /**
     * Month is zero-based, and clearing milliseconds keeps differences between calls whole days.
     */
    fun toUtcMillis(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0): Long {
        val calendar = GregorianCalendar()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar[year, month, day, hour, minute] = second
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    fun solarToLunar(year: Int, month: Int, day: Int): LunarDate {
        val lunar = LunarDate()
        var offset = Math.rint((toUtcMillis(year, month, day) - toUtcMillis(1900, 0, 31)) / 86400000.0).toInt()

        var currentYear = 1900
        var yearDays = 0

        while (currentYear < 2100 && offset > 0) {
            yearDays = getYearDays(currentYear)
            offset -= yearDays
            currentYear++
        }

        // A negative remainder means the date lies in the last year subtracted, so that year is
        // restored.
        if (offset < 0) {
            currentYear--
            offset += yearDays
        }

        lunar.year = currentYear
        val leapMonth = getLeapMonth(currentYear)
        var isLeapMonth = false
        var monthDays = 0
        var currentMonth = 1

        while (currentMonth <= 12 && offset > 0) {
            // The leap month follows month leapMonth, so on first reaching leapMonth + 1 the
            // counter steps back and the leap length is used: leapMonth 4 gives 1, 2, 3, 4, leap
            // 4, 5.
            if (leapMonth > 0 && currentMonth == leapMonth + 1 && !isLeapMonth) {
                currentMonth--
                isLeapMonth = true
                monthDays = getLeapMonthDays(lunar.year)
            } else {
                monthDays = getMonthDays(lunar.year, currentMonth)
            }

            // The month after the leap month still sees the flag set, so it uses the regular
            // length and then clears the flag.
            if (isLeapMonth && currentMonth == leapMonth + 1) {
                isLeapMonth = false
            }

            offset -= monthDays
            currentMonth++
        }

        // Offset 0 means day 1 of the next month. Around the leap month, that is the leap
        // leapMonth after the regular one, or the regular leapMonth + 1 after the leap one.
        if (offset == 0 && leapMonth > 0 && currentMonth == leapMonth + 1) {
            if (isLeapMonth) {
                isLeapMonth = false
            } else {
                currentMonth--
                isLeapMonth = true
            }
        }

        // A negative remainder puts the date in the last month subtracted, so that month is
        // undone.
        if (offset < 0) {
            offset += monthDays
            currentMonth--
        }

        lunar.month = currentMonth
        lunar.day = offset + 1
        lunar.isLeap = isLeapMonth
        return lunar
    }

    fun fromCalendar(calendar: Calendar): LunarDate {
        return solarToLunar(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
    }

    /**
     * Month is lunar and 1-based, and isLeap selects the leap month that follows it. The result is
     * midnight in the default time zone, not UTC.
     */
    fun lunarToCalendar(year: Int, month: Int, day: Int, isLeap: Boolean): Calendar {
        var daysToBase = 0

        for (currentYear in 1900 until year) {
            daysToBase += getYearDays(currentYear)
        }

        var currentMonth = 1
        while (currentMonth < month) {
            if (currentMonth == getLeapMonth(year)) {
                daysToBase += getLeapMonthDays(year)
            }
            daysToBase += getMonthDays(year, currentMonth)
            currentMonth++
        }

        // The leap month follows its regular month, so that month's days are skipped as well.
        if (isLeap) {
            daysToBase += getMonthDays(year, currentMonth)
        }

        val offset = daysToBase + (day - 1)
        val calendar = Calendar.getInstance()
        calendar[1900, 0, 31, 0, 0] = 0
        calendar[Calendar.MILLISECOND] = 0

        calendar.add(Calendar.DAY_OF_MONTH, offset)
        return calendar
    }

    /**
     * termIndex follows SOLAR_TERMS, two per Gregorian month. Indexes below 0 or above the table
     * size give 1.
     */
    fun getSolarTermDay(year: Int, termIndex: Int): Int {
        val adjustedYear = clampYear(year)
        val overrides = LunarData.overrides[adjustedYear]
        if (overrides == null || overrides.size != 24) {
            if (termIndex < 0 || termIndex > LunarData.termMinutes.size) {
                return 1
            }

            val offsetYears = adjustedYear - 1900
            val minutes = LunarData.termMinutes[termIndex]
            // Adds a per-year step and the term's minutes to a fixed UTC instant, then reads the
            // UTC day of month.
            val millis = (offsetYears * 3.15569259747E10 + minutes * 60000L).toLong() + toUtcMillis(1900, 0, 6, 2, 5, 0)
            val utcCalendar = GregorianCalendar(TimeZone.getTimeZone("UTC"))
            utcCalendar.timeInMillis = millis
            return utcCalendar[Calendar.DAY_OF_MONTH]
        } else {
            if (termIndex < 0 || termIndex > overrides.size) {
                return 1
            }
            return overrides[termIndex]
        }
    }

    fun getDayNumber(year: Int, month: Int, day: Int): Int {
        return (toUtcMillis(year, month, day) / 86400000L + 25567 + 10).toInt()
    }

    /**
     * From the day of the month's first term on, the index is one higher: 1900, month 0 gives 12
     * before that day and 13 on or after it.
     */
    fun getMonthIndex(year: Int, month: Int, day: Int): Int {
        return if (day >= getSolarTermDay(year, month * 2)) {
            (year - 1900) * 12 + month + 13
        } else {
            (year - 1900) * 12 + month + 12
        }
    }

    /**
     * The mask tests 12 bits, from 32768 down to 16, one per month. 348 is 12 months of 29 days,
     * and each set bit adds one day.
     */
    fun getYearDays(year: Int): Int {
        val adjustedYear = clampYear(year)
        var mask = 32768
        var days = 348

        while (mask > 8) {
            days += if ((LunarData.table()[adjustedYear - 1900] and mask) > 0) 1 else 0
            mask = mask shr 1
        }

        return days + getLeapMonthDays(adjustedYear)
    }

    fun getLeapMonthDays(year: Int): Int {
        val adjustedYear = clampYear(year)
        return if (getLeapMonth(adjustedYear) > 0) {
            // The leap month's length is kept in the next year's entry, where low four bits of 15
            // mean 30 days.
            if ((LunarData.table()[adjustedYear - 1899] and 15) == 15) 30 else 29
        } else {
            0
        }
    }

    fun getLeapMonth(year: Int): Int {
        // The low four bits give the leap month; 15 means none and maps to 0.
        val value = LunarData.table()[clampYear(year) - 1900] and 15
        return if (value == 15) 0 else value
    }

    fun getMonthDays(year: Int, month: Int): Int {
        val adjustedYear = clampYear(year)
        // Month 1 tests 32768 and month 12 tests 16, the same bits getYearDays counts; a set bit
        // means 30 days.
        return if ((LunarData.table()[adjustedYear - 1900] and (65536 shr month)) > 0) 30 else 29
    }

    /**
     * Returns an empty string for an invalid month, a term name when day is one of that month's
     * two term days, and null otherwise.
     */
    fun getSolarTermName(calendar: Calendar): String? {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        if (month < 0 || month >= 12) {
            return ""
        }

        val firstTerm = month * 2
        return when (getSolarTermDay(year, firstTerm)) {
            day -> SOLAR_TERMS[firstTerm]
            else -> if (getSolarTermDay(year, firstTerm + 1) == day) SOLAR_TERMS[firstTerm + 1] else null
        }
    }

    fun clampYear(year: Int): Int {
        return when {
            year < 1900 -> 1900
            year > 2099 -> 2099
            else -> year
        }
    }
}

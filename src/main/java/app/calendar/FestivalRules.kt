/*
 * Date predicates for calendar festivals, each taking a Calendar or LunarDate. Each one filters on
 * the month first and only then computes the target day. LunarCalendar supplies solar terms and
 * lunar month lengths, and DateUtils.isSameWeek does the week-based comparisons. Two SparseArrays
 * of FestivalSlot and a lock object are exposed as shared fields.
 */
package app.calendar

import android.util.SparseArray
import app.lunar.LunarCalendar
import app.lunar.LunarDate
import date.DateUtils
import java.util.Calendar
import app.reflect.AppHelpers

object FestivalRules {

    @JvmField
    val LUNAR_FESTIVALS = SparseArray<FestivalSlot?>()

    @JvmField
    val SOLAR_FESTIVALS = SparseArray<FestivalSlot?>()

    @JvmField
    val LOCK = Any()

    /**
     * True only when the day after source is in April and its solar term name, found by index in
     * SOLAR_TERMS, maps to 10006 at the same index of TERM_IDS. A null or unknown name gives index
     * -1 and false.
     */
    fun isQingmingEve(source: Calendar): Boolean {
        val tomorrow = AppHelpers.cloneCalendar(source)
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        if (tomorrow.get(Calendar.MONTH) != Calendar.APRIL) {
            return false
        }
        val termName = LunarCalendar.getSolarTermName(tomorrow)
        val termIndex = if (termName != null) {
            LunarCalendar.SOLAR_TERMS.indexOf(termName)
        } else -1
        val isQingming = if (termIndex >= 0 && termIndex < LunarCalendar.TERM_IDS.size) {
            LunarCalendar.TERM_IDS[termIndex] == 10006
        } else false
        return isQingming
    }

    // 计算输入日期，是否是某个月的第已知周的周日
    fun isNthSundayOfEarlySummer(currentDate: Calendar, nthMonth: Int, nthWeek: Int): Boolean {
        val checkMonth = currentDate.get(Calendar.MONTH)
        // Months are zero-based here, so 4 and 5 are May and June.
        if (checkMonth != 4 && checkMonth != 5) return false

        // checkDate starts from the current instant and takes only the year from currentDate.
        // nthMonth is written to Calendar.MONTH, so it is zero-based too.
        val checkDate = Calendar.getInstance()
        checkDate.firstDayOfWeek = Calendar.SUNDAY
        checkDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR))
        checkDate[Calendar.MONTH] = nthMonth
        checkDate[Calendar.DAY_OF_MONTH] = 1
        // With Sunday as first day, a month starting on Sunday has its nth Sunday in week n,
        // otherwise in week n+1. June 2024 starts on a Saturday, so nthWeek 3 sets week 4, giving
        // Sunday 16 June.
        checkDate[Calendar.WEEK_OF_MONTH] = nthWeek + if (checkDate[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) 1 else 0
        checkDate[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        return DateUtils.isSameWeek(checkDate, currentDate)
    }

    // 除夕，农历12月的最后一天
    fun isLunarNewYearEve(lunarDate: LunarDate): Boolean {
        val year = lunarDate.year
        val month = lunarDate.month
        if (month != 12) return false

        val day = lunarDate.day
        // Other days return here, before the month-length lookup.
        if (day != 29 && day != 30) return false

        val monthDays = LunarCalendar.getMonthDays(year, month)
        return lunarDate.day == monthDays
    }

    // 计算输入日期，是否是11月的第4个星期四，1941年之前不计
    fun isThanksgivingDay(currentDate: Calendar): Boolean {
        val year = currentDate.get(Calendar.YEAR)
        val month = Calendar.NOVEMBER

        val checkMonth = currentDate.get(Calendar.MONTH)
        if (checkMonth != month || year < 1941) return false

        val checkDate = Calendar.getInstance()
        checkDate.firstDayOfWeek = Calendar.SUNDAY
        checkDate.set(Calendar.YEAR, year)
        checkDate.set(Calendar.MONTH, month)
        checkDate.set(Calendar.DAY_OF_MONTH, 1)
        // If November 1 is a Friday or Saturday, its week has no Thursday, so the fourth Thursday
        // is in week 5. In 2024 the 1st is a Friday, and week 5 gives Thursday 28 November; in
        // 2023 it is a Wednesday, and week 4 gives the 23rd.
        checkDate.set(Calendar.WEEK_OF_MONTH, if (checkDate[Calendar.DAY_OF_WEEK] > Calendar.THURSDAY) 5 else 4)
        checkDate.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
        return DateUtils.isSameWeek(checkDate, currentDate)
    }
}

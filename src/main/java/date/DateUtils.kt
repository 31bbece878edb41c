package date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Calendar arithmetic and date texts. Differences count calendar days (or hours, months), later minus
 * earlier; weeks start on the given first day (Calendar.SUNDAY or Calendar.MONDAY).
 */
object DateUtils {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    private val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")

    /** The month pager's range: January 1901 to December 2099. */
    @JvmField
    val BASE_DATE: Calendar = dayStart(Calendar.getInstance().apply { set(1901, Calendar.JANUARY, 1) }.timeInMillis)
    @JvmField
    val MIN_CALENDAR: Calendar = BASE_DATE
    @JvmField
    val MAX_CALENDAR: Calendar = dayStart(Calendar.getInstance().apply { set(2099, Calendar.DECEMBER, 31) }.timeInMillis)
    @JvmField
    val MONTH_COUNT: Int = getPositionOf(MIN_CALENDAR, MAX_CALENDAR) + 1

    @JvmStatic
    fun toCalendar(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    @JvmStatic
    fun dayStart(millis: Long): Calendar = toCalendar(millis).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    @JvmStatic
    fun formatCalendar(calendar: Calendar): String = format(calendar.timeInMillis, "MM/dd")

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean = isSameDay(toCalendar(first), toCalendar(second))

    @JvmStatic
    fun isSameDay(first: Calendar?, second: Calendar?): Boolean {
        if (first == null || second == null) return false
        return isSameMonth(first, second) && first[Calendar.DAY_OF_MONTH] == second[Calendar.DAY_OF_MONTH]
    }

    @JvmStatic
    fun isSameMonth(first: Calendar?, second: Calendar?): Boolean {
        if (first == null || second == null) return false
        return first[Calendar.YEAR] == second[Calendar.YEAR] && first[Calendar.MONTH] == second[Calendar.MONTH]
    }

    /** Same week, with weeks starting on first's firstDayOfWeek. */
    @JvmStatic
    fun isSameWeek(first: Calendar, second: Calendar): Boolean =
        isSameDay(weekStartOf(first.timeInMillis, first.firstDayOfWeek), weekStartOf(second.timeInMillis, first.firstDayOfWeek))

    @JvmStatic
    fun isWeekend(dayOfWeek: Int): Boolean = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY

    /** Day time is 6:00 to 18:00. */
    @JvmStatic
    fun isDayTime(): Boolean = Calendar.getInstance()[Calendar.HOUR_OF_DAY] in 6..17

    @JvmStatic
    fun daysBetween(from: Long, to: Long): Long = Math.round((dayStart(to).timeInMillis - dayStart(from).timeInMillis).toDouble() / DAY_MILLIS)

    @JvmStatic
    fun daysBetween(from: Calendar?, to: Calendar?): Long {
        if (from == null || to == null) return 0
        return daysBetween(from.timeInMillis, to.timeInMillis)
    }

    @JvmStatic
    fun hoursBetween(from: Long, to: Long): Long = to / 3600000L - from / 3600000L

    @JvmStatic
    fun monthsBetween(from: Long, to: Long): Int = getPositionOf(toCalendar(from), toCalendar(to))

    /** Style 0: 星期一, 1: 一, 2: 周一. A day past Saturday wraps to Sunday. */
    @JvmStatic
    fun getWeekdayName(dayOfWeek: Int, style: Int): String {
        val name = WEEKDAYS[(dayOfWeek - 1).mod(7)]
        return when (style) {
            0 -> "星期$name"
            1 -> name
            else -> "周$name"
        }
    }

    @JvmStatic
    fun getWeekdayName(calendar: Calendar, style: Int): String = getWeekdayName(calendar[Calendar.DAY_OF_WEEK], style)

    /** Midnight of the first day of the week holding millis. */
    @JvmStatic
    fun weekStartOf(millis: Long, firstDayOfWeek: Int): Calendar = dayStart(millis).apply {
        add(Calendar.DAY_OF_MONTH, -(get(Calendar.DAY_OF_WEEK) - firstDayOfWeek).mod(7))
    }

    @JvmStatic
    fun monthStart(millis: Long): Calendar = dayStart(millis).apply { set(Calendar.DAY_OF_MONTH, 1) }

    /** Rows the month holding millis takes in a grid of weeks. */
    @JvmStatic
    fun weekCount(millis: Long, firstDayOfWeek: Int): Int {
        val last = monthStart(millis).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        return getWeekIndex(last.timeInMillis, firstDayOfWeek) + 1
    }

    /** Row of the day millis in its month's grid of weeks, from 0. */
    @JvmStatic
    fun getWeekIndex(millis: Long, firstDayOfWeek: Int): Int =
        (daysBetween(weekStartOf(monthStart(millis).timeInMillis, firstDayOfWeek).timeInMillis, millis) / 7).toInt()

    /** Months from base to calendar: the month pager's position. */
    @JvmStatic
    fun getPositionOf(base: Calendar, calendar: Calendar): Int =
        (calendar[Calendar.YEAR] - base[Calendar.YEAR]) * 12 + calendar[Calendar.MONTH] - base[Calendar.MONTH]

    @JvmStatic
    fun getCalendarForPosition(position: Int): Calendar = (BASE_DATE.clone() as Calendar).apply { add(Calendar.MONTH, position) }

    /** Festival key of a day: type (0 solar, 1 lunar), month and day, e.g. 10815 for lunar 8/15. */
    @JvmStatic
    fun dateKey(month: Int, day: Int, type: Int): Int = type * 10000 + month * 100 + day

    /** Cache key of a day, e.g. 20240501. */
    @JvmStatic
    fun monthKey(calendar: Calendar): Int =
        calendar[Calendar.YEAR] * 10000 + (calendar[Calendar.MONTH] + 1) * 100 + calendar[Calendar.DAY_OF_MONTH]
}

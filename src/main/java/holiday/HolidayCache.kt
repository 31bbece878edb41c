package holiday

/** Holiday (1) / work-day (0) status per year, keyed by [key] of year, month (1-based) and date. */
object HolidayCache {
    val cache = HashMap<Int, HashMap<String, Int>>()

    fun key(year: Int, month: Int, date: Int): String = "$year-$month-$date"
}

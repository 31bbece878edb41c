package app.lunar

import app.reflect.AppHelpers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LunarCalendarTest {

    private fun lunar(year: Int, month: Int, day: Int): String =
        LunarCalendar.solarToLunar(year, month, day).let { "${it.year} ${it.fullName}" }

    @Test
    fun solarDatesConvertAcrossTheNewYearAndALeapMonth() {
        assertEquals("2023 腊月三十", lunar(2024, Calendar.FEBRUARY, 9))
        assertEquals("2024 正月初一", lunar(2024, Calendar.FEBRUARY, 10))
        assertEquals("2023 二月三十", lunar(2023, Calendar.MARCH, 21))
        assertEquals("2023 闰二月初一", lunar(2023, Calendar.MARCH, 22))
        assertEquals("2023 三月初一", lunar(2023, Calendar.APRIL, 20))
        assertEquals("2025 闰六月十五", lunar(2025, Calendar.AUGUST, 8))
    }

    @Test
    fun lunarDatesConvertBackIncludingTheLeapMonth() {
        fun solar(c: Calendar) = "${c[Calendar.YEAR]}-${c[Calendar.MONTH] + 1}-${c[Calendar.DAY_OF_MONTH]}"
        assertEquals("2024-2-10", solar(LunarCalendar.lunarToCalendar(2024, 1, 1, false)))
        assertEquals("2023-3-22", solar(LunarCalendar.lunarToCalendar(2023, 2, 1, true)))
        assertEquals("2023-4-20", solar(LunarCalendar.lunarToCalendar(2023, 3, 1, false)))
        // China's 1900 offset was local mean time (+8:05:43), not today's +8:00.
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            assertEquals("2024-2-10", solar(LunarCalendar.lunarToCalendar(2024, 1, 1, false)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun sexagenaryDayAndMonthTheMonthTurnsAtTheBeginningOfSpring() {
        assertEquals("甲辰", AppHelpers.almanac.ganzhiName(LunarCalendar.getDayNumber(2024, Calendar.FEBRUARY, 10)))
        assertEquals("乙丑", AppHelpers.almanac.ganzhiName(LunarCalendar.getMonthIndex(2024, Calendar.FEBRUARY, 3)))
        assertEquals("丙寅", AppHelpers.almanac.ganzhiName(LunarCalendar.getMonthIndex(2024, Calendar.FEBRUARY, 4)))
    }
}

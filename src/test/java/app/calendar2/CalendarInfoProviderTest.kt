package app.calendar2

import com.dordenia.database.core.room.CalendarDatabase
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRun
import testing.AppRun.settle
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarInfoProviderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private fun label(year: Int, month: Int, day: Int): String? =
        CalendarInfoProvider.buildDayInfo(Calendar.getInstance().apply { set(year, month, day) })?.text

    @Test
    fun daysAreLabelledWithSolarAndLunarFestivalsAndSolarTerms() {
        // the app's start imports the festival file in the background
        repeat(50) { if (CalendarDatabase.instance.getFestivalDao().countByType() == 0) settle(200) }
        assertEquals("元旦", label(2027, Calendar.JANUARY, 1))
        assertEquals("春节", label(2027, Calendar.FEBRUARY, 6))
        assertEquals("中秋", label(2025, Calendar.OCTOBER, 6))
        assertEquals("冬至", label(2026, Calendar.DECEMBER, 22))
    }
}

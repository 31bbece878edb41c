package app.almanac.dao

import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class MenuCityDaoTest {

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun citiesComeInSortOrderWithOneReminderCity() {
        val dao = AppDatabase.instance.getCityDao()
        dao.getAllCities().forEach(dao::deleteCity)
        dao.insertCity(DBMenuCity("440100", "广州", "广州", "广州", "广东", "113.26", "23.13", sort = 3))
        dao.insertCity(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90", reminder = true, sort = 1))
        dao.insertCity(DBMenuCity("310100", "上海", "上海", "上海", "上海", "121.47", "31.23", sort = 2))
        assertEquals(listOf("110100", "310100", "440100"), dao.getAllCities().map { it.cityId })
        dao.clearReminder()
        dao.updateCity(dao.getAllCities()[2].apply { reminder = true })
        assertEquals("440100", dao.getReminderCity()?.cityId)
        assertEquals(listOf(false, false, true), dao.getAllCities().map { it.isReminderEnabled() })
    }
}

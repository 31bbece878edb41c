package com.dordenia.database

import com.dordenia.database.core.model.DailyYiJi
import com.dordenia.database.core.room.CalendarDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.AppPrefs
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class DBManagerTest {

    private val versionKeys = listOf("daily_suit_avoid", "hour_suit_avoid", "festival_fixation").map { "sp_tab_version_prefix_$it" }

    @Test
    fun theNextStartImportsOnlyATableLeftEmpty() {
        val db = CalendarDatabase.instance
        // the app's start imports the three raw files in the background
        settleUntil { versionKeys.all { AppPrefs.getString(it, null) == "1.0" } }
        assertEquals(720, db.getAlmanacDao().countEntries())
        val hours = db.getDailyDao().count()
        assertTrue(hours > 0)
        val festivals = db.getFestivalDao().countByType()
        assertTrue(festivals > 0)
        db.getAlmanacDao().insertAll(listOf(DailyYiJi(0, 0, "edited", null)))
        db.getDailyDao().clear()

        DBManager.initialize()
        settleUntil { AppPrefs.getString(versionKeys[2], null) == null }
        assertEquals("edited", db.getAlmanacDao().findByJxGz(0, 0).suitable)
        assertEquals(hours, db.getDailyDao().count())
        assertEquals(festivals, db.getFestivalDao().countByType())
    }
}

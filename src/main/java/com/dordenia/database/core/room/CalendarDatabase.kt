/*
 * Room database for the almanac tables in dragonfly_calendar.db: daily and hourly suitable and
 * avoid rows, festivals and holidays. A companion getter builds one shared instance from the
 * application context on first use, and callers then take each of the four DAOs from it.
 */
package com.dordenia.database.core.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dordenia.database.core.model.DailyYiJi
import com.dordenia.database.core.model.Festival
import com.dordenia.database.core.model.Holiday
import com.dordenia.database.core.model.HourYiJi
import app.core.DataManager
import app.almanac.dao.DailyYiJiDao
import app.almanac.dao.FestivalDao
import app.almanac.dao.HolidayDao
import app.almanac.dao.HourYiJiDao
import app.log.AppLog

@Database(
    entities = [
        DailyYiJi::class,
        HourYiJi::class,
        Festival::class,
        Holiday::class
    ],
    version = 1, exportSchema = false)
abstract class CalendarDatabase : RoomDatabase() {

    companion object {
        /**
         * Only logs creation and each open of the database.
         */
        private val CALLBACK = object : Callback() {

            override fun onCreate(db: SupportSQLiteDatabase) {
                AppLog.info("database onCreate")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                AppLog.info("database onOpen")
            }

        }

        @Volatile
        private var _instance: CalendarDatabase? = null
        @JvmStatic
        val instance: CalendarDatabase
            get() {
                // Same double-checked locking: the lock is taken only while the instance is still
                // null, and the inner check keeps a second waiting thread from building another
                // instance.
                if(_instance == null) {
                    synchronized(this) {
                        if(_instance == null) {
                            // No migrations are registered, so any change from version 1 drops and
                            // recreates all four tables. Main-thread queries are allowed, so DAO
                            // calls can run on the UI thread.
                            _instance = Room.databaseBuilder(DataManager.application.applicationContext,
                                    CalendarDatabase::class.java, "dragonfly_calendar.db")
                                .addCallback(CALLBACK).allowMainThreadQueries().fallbackToDestructiveMigration().build()
                        }
                    }
                }
                return _instance!!
            }
    }

    abstract fun getAlmanacDao(): DailyYiJiDao

    abstract fun getDailyDao(): HourYiJiDao

    abstract fun getFestivalDao(): FestivalDao

    abstract fun getHolidayDao(): HolidayDao

}

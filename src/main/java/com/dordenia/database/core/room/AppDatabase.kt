/*
 * Room database holding the menu city and China city tables in ant_weather_march.db. It is reached
 * through one lazily built shared instance, which hands out the two DAOs.
 */
package com.dordenia.database.core.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dordenia.database.core.model.DBChinaCity
import com.dordenia.database.core.model.DBMenuCity
import app.core.DataManager
import app.almanac.dao.MenuCityDao
import app.almanac.dao.ChinaCityDao
import app.log.AppLog
import migration.AppMigrations

@Database(
    entities = [
        DBMenuCity::class,
        DBChinaCity::class,
    ],
    version = 2,
    exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        /**
         * Only logs creation and each open; it changes no schema or data.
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
        private var _instance: AppDatabase? = null
        @JvmStatic
        val instance: AppDatabase
            get() {
                // Double-checked locking: once the instance is built, the unlocked check skips the
                // lock. The inner check stops two threads that both saw null from building two
                // instances, and @Volatile makes the finished write visible to other threads.
                if (_instance == null) {
                    synchronized(this) {
                        if (_instance == null) {
                            // Room first tries AppMigrations.MIGRATION; when no migration covers a
                            // version change, it drops and recreates the tables and the stored
                            // rows are lost.
                            _instance = Room.databaseBuilder(DataManager.application.applicationContext, AppDatabase::class.java, "ant_weather_march.db")
                                .addCallback(CALLBACK).allowMainThreadQueries().addMigrations(AppMigrations.MIGRATION).fallbackToDestructiveMigration().build()
                        }
                    }
                }
                return _instance!!
            }
    }

    abstract fun getWeatherDao(): ChinaCityDao

    abstract fun getCityDao(): MenuCityDao

}

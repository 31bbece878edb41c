/*
 * Declares a Room database that exposes a StatisticDao, along with a callback that only logs when
 * the database is created or opened. The companion holds a volatile instance slot and one shared
 * callback object.
 */
package com.zalnevan.statistic.data

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.log.AppLog
import dao.StatisticDao

/**
 * 文件描述： 统计数据库
 */
abstract class JBStatisticDatabase : RoomDatabase() {

    /**
     * 统计数据访问对象
     */
    abstract fun statisticDao(): StatisticDao

    /**
     * 数据库回调
     */
    class StatisticDatabaseCallback : RoomDatabase.Callback() {

        /**
         * 数据库创建
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            // Room calls this only when the database file is first created, while onOpen runs on
            // every open.
            AppLog.debug("JBStatistic database onCreate")
        }

        /**
         * 数据库打开
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            AppLog.debug("JBStatistic database onOpen")
        }
    }

    companion object {

        /**
         * 实例化
         */
        @Volatile
        var instance: JBStatisticDatabase? = null

        /**
         * 回调
         */
        val callback = StatisticDatabaseCallback()

    }

}

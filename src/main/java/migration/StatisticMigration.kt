package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * jb_statistic.db version 2 added the optional params column to events.
 */
object StatisticMigration : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `events` ADD COLUMN `params` TEXT")
    }
}

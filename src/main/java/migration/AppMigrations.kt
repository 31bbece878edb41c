package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AppMigrations {

    /** Version 2 added the road column of menu_city. */
    @JvmField
    val MIGRATION = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `menu_city` ADD COLUMN `road` TEXT")
        }
    }
}

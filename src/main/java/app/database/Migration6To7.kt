/*
 * Creates the Zone and AdjacentZone tables, each keyed by id; a Zone table that already exists
 * makes the first CREATE throw, skipping AdjacentZone, and the error is only logged.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("CREATE TABLE `Zone` (`id` INT, `label` TEXT, PRIMARY KEY(`id`))")
            database.execSQL("CREATE TABLE `AdjacentZone` (`id` INT, `zoneRelateds` TEXT NOT NULL DEFAULT \"\", PRIMARY KEY(`id`))")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

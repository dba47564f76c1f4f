/*
 * Adds a nullable type column to SDKTariff; the text default '0' is stored as integer 0 for
 * existing rows through INT affinity.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE SDKTariff ADD type INT DEFAULT '0'")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

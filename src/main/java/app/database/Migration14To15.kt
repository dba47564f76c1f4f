/*
 * Adds a NOT NULL validationModes text column to SDKTariff; SQLite accepts that only because a
 * non-null default, the empty string, fills existing rows.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration14To15 : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE SDKTariff ADD validationModes TEXT NOT NULL DEFAULT ''")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

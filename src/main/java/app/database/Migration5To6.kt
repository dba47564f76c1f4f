/*
 * Adds three nullable text columns to EventData, each NULL for existing rows.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE EventData ADD sncbInspectionElements TEXT DEFAULT null")
            database.execSQL("ALTER TABLE EventData ADD delijnInspectionElements TEXT DEFAULT null")
            database.execSQL("ALTER TABLE EventData ADD validationDataHistory TEXT DEFAULT null")
        } catch (e: Exception) {
            // If one ALTER throws, the later ones are skipped and the error is only logged.
            ErrorLogger.log(e, false)
        }
    }
}

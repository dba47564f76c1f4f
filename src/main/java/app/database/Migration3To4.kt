/*
 * Adds a NOT NULL inspectionElements text column to EventData, filled with an empty string in
 * existing rows; a failing ALTER is only logged.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE EventData ADD inspectionElements TEXT NOT NULL DEFAULT \"\"")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

/*
 * Adds a nullable stibInspectionElements text column to EventData whose existing rows hold NULL;
 * errors are logged and not rethrown.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE EventData ADD stibInspectionElements TEXT DEFAULT null")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

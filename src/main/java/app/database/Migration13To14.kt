/*
 * Adds a nullable integer counterStartReference column to EventData; existing rows get NULL, and a
 * failing ALTER is logged rather than thrown.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration13To14 : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE EventData ADD counterStartReference INTEGER DEFAULT null")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

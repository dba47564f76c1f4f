/*
 * Adds nullable counterBefore and counterAfter integer columns to SDKValidation, NULL in existing
 * rows; if the first ALTER throws, the second is skipped and only logged.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE SDKValidation ADD counterBefore INT DEFAULT null")
            database.execSQL("ALTER TABLE SDKValidation ADD counterAfter INT DEFAULT null")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

/*
 * Adds two zone text columns to SDKTariff, each defaulting to an empty string for existing rows.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration10To11 : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Adding zone columns in table SDKTariff
            database.execSQL("ALTER TABLE SDKTariff ADD authorizedZones TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE SDKTariff ADD forbiddenZones TEXT DEFAULT ''")

        } catch (e: Exception) {
            // A failing first ALTER skips the second; errors are logged, not rethrown.
            ErrorLogger.log(e, false)
        }
    }
}

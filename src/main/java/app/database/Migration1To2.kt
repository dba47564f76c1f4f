/*
 * Adds one column to SDKTariff, one to Contract and five to EventData; all but authorizedLines are
 * NOT NULL with a default, as SQLite requires for added columns.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            //Old database SDKTariff new field
            database.execSQL("ALTER TABLE SDKTariff ADD authorizedLines TEXT")

            //Old database Contract new field
            database.execSQL("ALTER TABLE Contract ADD contractValidityEndDate TEXT NOT NULL DEFAULT \"\"")

            //Old database EventData new field
            database.execSQL("ALTER TABLE EventData ADD eventTypeTransport TEXT NOT NULL DEFAULT \"\"")
            // The '0' text default gets INT affinity, so existing rows hold integer 0.
            database.execSQL("ALTER TABLE EventData ADD eventTypeCircumstance INT NOT NULL DEFAULT '0'")
            database.execSQL("ALTER TABLE EventData ADD contractProvider TEXT NOT NULL DEFAULT \"\"")
            database.execSQL("ALTER TABLE EventData ADD codeQRData TEXT NOT NULL DEFAULT \"\"")
            database.execSQL("ALTER TABLE EventData ADD tariffId TEXT NOT NULL DEFAULT \"\"")
        } catch (e: Exception) {
            // The first failing ALTER skips every later one; the error is logged, not rethrown.
            ErrorLogger.log(e, false)
        }
    }
}

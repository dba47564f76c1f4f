/*
 * Adds contractTariffProvider to SDKTariff, defaulting to 0, then gives provider 4 to Contract
 * rows with a serial number but an unset provider.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE SDKTariff ADD contractTariffProvider INT NOT NULL DEFAULT '0'")
            // Runs only if the ALTER succeeded, since a throw skips it.
            database.execSQL("UPDATE Contract SET contractTariffProvider = '4' WHERE contractSerialNumber != '' AND (contractTariffProvider ='0' OR contractTariffProvider = 0 OR contractTariffProvider=NULL OR contractTariffProvider='null' OR contractTariffProvider='NULL')")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

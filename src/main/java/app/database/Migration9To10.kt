/*
 * Adds a nullable contractPriceAmount and a NOT NULL contractValidityInfoSaleDate, empty for
 * existing rows, to SDKValidation; a failing ALTER skips the rest and is only logged.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

internal class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("ALTER TABLE SDKValidation ADD contractPriceAmount INT DEFAULT null")
            database.execSQL("ALTER TABLE SDKValidation ADD contractValidityInfoSaleDate TEXT NOT NULL DEFAULT ''")
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

/**
 * Rebuilds SDKArticle with articleCode as primary key, since SQLite ALTER TABLE cannot change a
 * primary key.
 */
internal class Migration12To13 : Migration(12, 13) {
    /**
     * The copy relies on the SELECT order matching the column order of temp_TEST_Article. Rows
     * sharing an articleCode, or with a NULL one, make the INSERT fail.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        /*
         * Recreating the SDKArticle table with article code as primary key:
         * a new table "temp_TEST_Article" is created with the same columns as the original table
         * Then all the data has to be copied from the original table to this new table.
         * After that, original table should be dropped and the new table should be renamed with the original table
         * */
        try {
            //Creating new table named as temp_TEST_Article
            database.execSQL("CREATE TABLE IF NOT EXISTS temp_TEST_Article (articleId INTEGER, tariffId INTEGER, " +
                    "articleName TEXT, articleCode TEXT NOT NULL DEFAULT '', " +
                    "startValidityDate TEXT, endValidityDate TEXT, " +
                    "price INTEGER, currency TEXT," +
                    " vatAmount INTEGER, vatPercentage INTEGER, " +
                    "nbOfTicket INTEGER, quantity INTEGER, " +
                    "PRIMARY KEY(articleCode))")

            //Copy the data from old table to new one
            database.execSQL("INSERT INTO temp_TEST_Article SELECT articleId, tariffId, " +
                    "articleName, articleCode, startValidityDate, endValidityDate, " +
                    "price, currency, " +
                    " vatAmount, vatPercentage, nbOfTicket, quantity " +
                    "FROM " + "SDKArticle")

            //Drop the old one
            database.execSQL("DROP TABLE SDKArticle")

            //Rename temp temp table with original table name
            database.execSQL("ALTER TABLE temp_TEST_Article RENAME TO SDKArticle")
        } catch (e: Exception) {
            // A failure here leaves the drop and rename unexecuted, so SDKArticle is never dropped
            // before its data is copied. Rethrown, so that Room rolls the upgrade back instead of
            // marking it done.
            ErrorLogger.log(e, false)
            throw e
        }
    }
}

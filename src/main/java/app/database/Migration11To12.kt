package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.logging.ErrorLogger

/**
 * Rebuilds SDKTariff with tariffId as primary key, since SQLite ALTER TABLE cannot change a
 * primary key.
 */
internal class Migration11To12 : Migration(11, 12) {
    /**
     * The INSERT has no target column list, so its SELECT must name columns in the same order as
     * temp_TEST declares them. Keep both in step. A duplicate or NULL tariffId makes the copy,
     * and so the migration, fail.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        /*
         * A new temporary table is created. Then all the data is copied from the original table to this new table.
         * After that, original table should be dropped and the new table should be renamed with the original table
         * */
        try {
            //Creating new table
            database.execSQL("CREATE TABLE IF NOT EXISTS temp_TEST (id INTEGER, name TEXT, tariffPaperId INTEGER, " +
                    "tariffId TEXT NOT NULL DEFAULT '', tariffIdIsMultiOperator INTEGER, tariffDescription TEXT, alert TEXT, " +
                    "duration INTEGER, displayPriority INTEGER, available INTEGER, rebuildable INTEGER, certificate INTEGER, " +
                    "type INTEGER, typeLabel TEXT, authorizedLines TEXT, " +
                    "forbiddenLines TEXT, connectionDuration INTEGER, travelDuration INTEGER, " +
                    "usageDuration INTEGER, articles TEXT, multiTraveler INTEGER NOT NULL DEFAULT 'null', " +
                    "contractTariffProvider INTEGER NOT NULL DEFAULT 'null', " +
                    "authorizedZones TEXT, forbiddenZones TEXT, " +
                    "PRIMARY KEY(tariffId))")

            //Copy the data from old table to new one
            database.execSQL("INSERT INTO temp_TEST SELECT id, name, tariffPaperId, tariffId, tariffIdIsMultiOperator, " +
                    "tariffDescription, alert, duration, " +
                    " displayPriority, available, rebuildable, certificate, type, typeLabel, authorizedLines, " +
                    "forbiddenLines, connectionDuration, travelDuration, " +
                    " usageDuration, articles, multiTraveler, contractTariffProvider, authorizedZones, forbiddenZones " +
                    "FROM " + "SDKTariff")

            //Drop the old one
            database.execSQL("DROP TABLE SDKTariff")

            //Rename temp temp table
            database.execSQL("ALTER TABLE temp_TEST RENAME TO SDKTariff")
        } catch (e: Exception) {
            // A failing statement skips all later ones, so the drop and rename only run after a
            // complete copy. Rethrown, so that Room rolls the upgrade back instead of marking it done.
            ErrorLogger.log(e, false)
            throw e
        }
    }
}

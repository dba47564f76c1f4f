/*
 * Takes and replays a rollback snapshot of counters and event data. createBackup copies every row
 * from both repositories into a RoomValidationRollbackBackupData and saves it. restoreBackup reads
 * the snapshot through RollbackBackupStore and writes each entry back with the update methods.
 * Both methods need RepositoryProvider.instance to be set.
 */
package app.database

import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData

object RollbackBackupManager {
    @JvmStatic
    fun createBackup() {
        try {
            val counters = RepositoryProvider.instance!!.getCountersRepository().allCounters
            val events = RepositoryProvider.instance!!.getEventDataRepository().allEventDatas
            RoomValidationRollbackBackupData(counters, events).saveForBackup()
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }
    }

    /**
     * Restores counters and event data from the saved rollback snapshot.
     */
    @JvmStatic
    fun restoreBackup() {
        try {
            val data = RollbackBackupStore.loadBackup()
            // Counters are written before events, one update per entry; if one update fails,
            // earlier updates stay applied and the rest are skipped.
            data.countersFromDb.forEach { c ->
                RepositoryProvider.instance!!.getCountersRepository().updateCounter(c)
            }
            data.eventsFromDb.forEach { e ->
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(e)
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }
    }
}

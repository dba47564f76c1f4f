/*
 * Wraps the log repository interface: inserts and bulk deletes catch any exception, hand it to
 * ErrorLogger and carry on, while reads come back ordered by LogComparator.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.log.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface

import sorting.LogComparator

@Keep
class RoomLogRepository(private val logRepositoryInterface: LogRepositoryInterface) {

    fun insertLog(log: Log) {
        try {
            logRepositoryInterface.insert(log)
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }

    /**
     * Unlike insert and delete, any exception from getAll reaches the caller.
     */
    fun getAllLogs(): Array<Log> {
        val allLogs = logRepositoryInterface.getAll()
        // Zero or one entries skip sorting; sortWith reorders the fetched array in place, and that
        // same array is returned.
        if (allLogs.size > 1) {
            allLogs.sortWith(LogComparator())
        }

        return allLogs
    }
    fun deleteAll() {
        try {
            logRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }
}

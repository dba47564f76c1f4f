/*
 * Parses the rollback snapshot with Gson from one fixed preference key, and finds single counters
 * within it.
 */
package app.database

import app.logging.ErrorLogger
import sdk.storage.SdkPreferences
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.shared.room.RoomValidationRollbackBackupData

/**
 * Rollback snapshot stored as JSON in the SDK shared preferences.
 */
object RollbackBackupStore {
    @JvmStatic
    fun loadBackup(): RoomValidationRollbackBackupData {
        return try {
            val json = SdkPreferences.prefs?.getString(
                "SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP",
                ""
            ).orEmpty()
            // A missing preferences object, key or stored value gives a default-constructed
            // snapshot; invalid JSON is caught below and also yields one.
            if (json.isEmpty()) RoomValidationRollbackBackupData() else
                Gson().fromJson(json, RoomValidationRollbackBackupData::class.java)
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
            RoomValidationRollbackBackupData()
        }
    }

    @JvmStatic
    fun findCounterById(id: Int): SDKCounter? {
        return try {
            val backup = loadBackup()
            // Reloads and parses the whole snapshot on every call, returning the first counter
            // with a matching counterId, or null.
            backup.countersFromDb.find { it.counterId == id }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
            null
        }
    }
}

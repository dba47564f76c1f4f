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
            val s = SdkPreferences.prefs?.getString(
                "SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP",
                ""
            ).orEmpty()
            if (s.isEmpty()) RoomValidationRollbackBackupData() else
                Gson().fromJson(s, RoomValidationRollbackBackupData::class.java)
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
            RoomValidationRollbackBackupData()
        }
    }

    @JvmStatic
    fun findCounterById(id: Int): SDKCounter? {
        return try {
            val b = loadBackup()
            b.countersFromDb.find { it.counterId == id }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
            null
        }
    }
}

/*
 * Keeps a JSON snapshot of counter and event lists in SdkPreferences: saveForBackup writes the
 * whole object, loadBackup parses it back, and clearBackup blanks it. Errors are logged instead of
 * thrown.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room

import androidx.annotation.Keep
import com.google.gson.Gson
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import sdk.storage.SdkPreferences

/**
 * Keeping the class stops its field names from being renamed, since Gson reads and writes those
 * names by reflection.
 */
@Keep
data class RoomValidationRollbackBackupData(
    var countersFromDb: List<SDKCounter> = emptyList(),
    var eventsFromDb: List<EventData> = emptyList()
) {

    fun saveForBackup() {
        try {
            SdkPreferences.setRollbackValidationBackup(Gson().toJson(this))
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, false)
        }
    }

    companion object {

        fun loadBackup(): RoomValidationRollbackBackupData? {
            // If prefs is null or the key is missing, the string is null, so no backup is
            // returned.
            val backupJsonStr = SdkPreferences.prefs?.getString("SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP", null)
            return try {
                if (!backupJsonStr.isNullOrEmpty()) {
                    Gson().fromJson(backupJsonStr, RoomValidationRollbackBackupData::class.java)
                } else {
                    null
                }
            } catch (ex: Exception) {
                ErrorLogger.logException(ex, false)
                null
            }
        }

        fun clearBackup() {
            try {
                // Writing an empty string works as a clear because loadBackup returns null for an
                // empty value.
                SdkPreferences.setRollbackValidationBackup("")
            } catch (ex: Exception) {
                ErrorLogger.logException(ex, false)
            }
        }
    }
}

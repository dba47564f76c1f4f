/*
 * Wraps a StartupInfoInterface with a read, a capped insert and a full wipe. Insert and reset
 * catch and log any exception instead of throwing it, while the read passes exceptions straight to
 * the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface

@Keep
class RoomStartupInfoRepository(
    private val startupInfoInterface: StartupInfoInterface
) {

    fun getAllStartUpInfo(): List<StartupInfo> {
        return startupInfoInterface.getAllStartUpInfo()
    }

    /**
     * Returns true only after a successful insert. A count of 7 allows one more row, while any
     * exception from count or insert is logged and yields false.
     */
    fun insertStartupInfo(startupInfo: StartupInfo): Boolean {

        try {

            //check if we have 8 or more entries, and if we do return false.
            if (startupInfoInterface.getCount() >= 8) return false

            startupInfoInterface.insert(startupInfo)
            return true

        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)
        }
        return false
    }

    fun resetDatabase(){
        try {
            startupInfoInterface.deleteAll()
        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)
        }
    }

}

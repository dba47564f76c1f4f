/*
 * Wraps the holder profile DAO with a capped insert and a full delete, each of which logs and
 * swallows exceptions. The list read passes straight through, so its exceptions reach the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.repositoryinterface.HolderProfileRepositoryInterface

@Keep
class RoomHolderProfileRepository(private val holderProfileRepositoryInterface: HolderProfileRepositoryInterface) {

    fun getAllEnvironmentAndHolders() =
            holderProfileRepositoryInterface.getAllEnvironmentAndHolders()

    fun insertHolderProfile(holderProfile: HolderProfile): Boolean {
        try {
            // At most 8 holder profiles are stored
            if (holderProfileRepositoryInterface.getCount() >= 8) return false
            holderProfileRepositoryInterface.insert(holderProfile)
            return true
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
        // False here means an exception was logged; with eight rows already stored, the count
        // check returns false before insert is tried.
        return false
    }

    /**
     * Because failures are only logged, callers cannot tell whether the table was cleared.
     */
    fun resetDatabase(){
        try {
            holderProfileRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }
}

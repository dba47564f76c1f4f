/*
 * Wraps the environment/holder DAO and ties records to the current transport aid read through
 * RepositoryProvider's transport repository. insertOrUpdate fills a missing link, then updates if
 * any stored record carries the aid for the given service id, and otherwise tries
 * insertEnvironmentAndHolder, which refuses once one record exists. Most writes log and swallow
 * exceptions, but update and the environmentAndHolder getter let them reach the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import app.database.RepositoryProvider

import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface

@Keep
class RoomEnvironmentAndHolderRepository(private val environmentAndHolderRepositoryDao: EnvironmentAndHolderRepositoryInterface) {


    private fun getAllEnvironmentAndHolders(): List<EnvironmentAndHolder> {
        return environmentAndHolderRepositoryDao.getAllEnvironmentAndHolders()
    }

    private fun resetDatabase() {
        try {
            environmentAndHolderRepositoryDao.deleteAll()
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }

    /**
     * Re-queried on every read using the no-argument current aid; the !! throws if
     * RepositoryProvider.instance is null.
     */
    val environmentAndHolder: EnvironmentAndHolder?
        get() = environmentAndHolderRepositoryDao.getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId())

    fun insertEnvironmentAndHolder(environmentAndHolder: EnvironmentAndHolder): Boolean {
        try {
            // Only a single environment/holder record is stored
            if (environmentAndHolderRepositoryDao.getCount() >= 1) {
                return false
            }

            environmentAndHolderRepositoryDao.insert(environmentAndHolder)
            return true

        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
        // Reached only after a logged exception, so a false result means either that a record
        // already exists or that the insert failed.
        return false
    }

    fun insertOrUpdate(environmentAndHolder: EnvironmentAndHolder, serviceId: Int) {
        try {
            if (environmentAndHolder.envAndHolderLinkedTransportAid.isEmpty()) {
                environmentAndHolder.envAndHolderLinkedTransportAid = RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            }

            val allEnv = getAllEnvironmentAndHolders()
            if (allEnv.isNotEmpty()) {
                for (el in allEnv) {
                    // Compares against the aid for serviceId, which can differ from the
                    // no-argument aid used to fill the link above.
                    if (el.envAndHolderLinkedTransportAid == RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId(serviceId)) {
                        // The incoming record is written, not the matched el, and update re-stamps
                        // its link with the no-argument aid before the DAO call.
                        update(environmentAndHolder)
                        return
                    }
                }
            }
            insertEnvironmentAndHolder(environmentAndHolder)
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }

    fun update(environmentAndHolder: EnvironmentAndHolder) {
        environmentAndHolder.envAndHolderLinkedTransportAid = RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId()
        environmentAndHolderRepositoryDao.update(environmentAndHolder)
    }
}

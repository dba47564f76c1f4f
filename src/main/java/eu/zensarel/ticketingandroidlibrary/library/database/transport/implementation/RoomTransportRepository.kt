/*
 * Scopes transport rows to the SDK's current service id. Reads filter all rows in memory by
 * serviceId, insert stamps the current id onto the entity, and updates pass it to DAO queries.
 * Insert and update catch and log exceptions, so their failures are silent to callers. The update
 * methods are synchronized on this repository instance, which serialises them against each other
 * but not against inserts or reads.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface

import sdk.storage.SdkSettings

@Keep
class RoomTransportRepository (private val transportDatabaseDao: TransportRepositoryInterface){


    fun getAllTransportFiles(): List<Transport> {
        return transportDatabaseDao.getAllTransportsFiles();
    }

    /**
     * Returns the AID of the first row matching serviceId, or an empty string when none match or
     * loading fails. The default argument is evaluated on each call, so it follows the current
     * service id.
     */
    fun getCurrentTransportAidForServiceId(serviceId: Int = SdkSettings.getCurrentSdkServiceId()): String {

        var aid = ""

        try {
            aid = getAllTransportFiles()
                .filter { it.serviceId == serviceId }
                .firstOrNull()
                ?.AID ?: ""

        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)
        }

        return aid
    }

    /**
     * Unlike the method above, this getter has no try/catch, so DAO exceptions reach the caller;
     * null means no row exists for the current service.
     */
    val currentTransportFile: Transport?
        get() = getAllTransportFiles()
        .filter { it.serviceId == SdkSettings.getCurrentSdkServiceId() }
        .firstOrNull()

    fun insertTransport(transportFile: Transport) {

        try {
            // Overwrites whatever serviceId the caller set, so each row inserted here belongs to
            // the service current at insert time.
            transportFile.serviceId = SdkSettings.getCurrentSdkServiceId()
            transportDatabaseDao.insert(transportFile)
        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)
        }
    }


   @Synchronized
    fun updateSerialNumberByServiceId(serialNumber: String) {

        try {
            transportDatabaseDao.updateSerialNumberByServiceId(serialNumber, SdkSettings.getCurrentSdkServiceId())
        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)

        }
    }

   @Synchronized
    fun updateStatusForTransportEntity(status: Int) {

        try {
            transportDatabaseDao.updateStatusByServiceId(status, SdkSettings.getCurrentSdkServiceId())
        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)

        }
    }

   @Synchronized
    fun updateTransportEntityFromServiceInfoData(nbOfflineValidationMax: Int, endOperationTime: String, antiPassbackDuration: Int) {
        try {
            transportDatabaseDao.updateWithServiceInformationByServiceId(nbOfflineValidationMax, endOperationTime, antiPassbackDuration, SdkSettings.getCurrentSdkServiceId())
        } catch (ex: Exception) {
            ErrorLogger.logError(ex, false)
        }
    }

}

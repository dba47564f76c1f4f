/*
 * Fills the card's start-up record and transport application list from the local database when the
 * object is created. Each stored row is copied field by field into the request types. Any failure
 * is logged, not thrown, which leaves the object partly or wholly at its constructor values.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import app.database.RepositoryProvider
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.logging.ErrorLogger

@Keep
class CardInformation(
    @SerializedName("start-upinfo")
    @Expose
    var startUpInfo: StartupInfo? = null,

    @SerializedName("transport-application-list")
    @Expose
    var applicationTransportList: Array<TransportApplicationElement>? = null,

    ) {
    /**
     * A successful read overwrites both constructor arguments. A null RepositoryProvider.instance
     * throws here and reaches the catch in the same way as a repository error.
     */
    init {
        try {
            val storedStartupInfos =
                RepositoryProvider.instance!!.getStartupInfoRepository().getAllStartUpInfo()
            val mappedStartUpInfo = storedStartupInfos.map { startupInfo ->
                StartupInfo(
                    modifications = startupInfo.modifications,
                    chipType = startupInfo.chipType,
                    applicationType = startupInfo.applicationType,
                    applicationSubType = startupInfo.applicationSubType,
                    softwareIssuer = startupInfo.softwareIssuer,
                    softwareVersion = startupInfo.softwareVersion,
                    softwareRevision = startupInfo.softwareRevision
                )
            }
            // Only the first stored row is sent, so three stored rows yield just the first mapped
            // one. With no rows, startUpInfo becomes null.
            this.startUpInfo = mappedStartUpInfo.firstOrNull()

            val storedTransportFiles =
                RepositoryProvider.instance!!.transportRepository.getAllTransportFiles()
            val mappedTransportFiles = storedTransportFiles.map { transportFile ->
                TransportApplicationElement(
                    AID = transportFile.AID,
                    serviceId = transportFile.serviceId,
                    serialNumber = transportFile.serialNumber,
                    iCCFileId = transportFile.ICCFileId,
                    iDFileId = transportFile.IDFileId
                )
            }
            // If the transport read fails, startUpInfo has already been replaced while this list
            // keeps its constructor value. An empty table gives an empty array, not null.
            this.applicationTransportList = mappedTransportFiles.toTypedArray()


        }
        catch (e: Exception){
            ErrorLogger.logException(e, false)
        }
    }
}

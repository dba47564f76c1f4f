package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import app.database.RepositoryProvider

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

/**
 * Class that represent SwaggerTransportApplicationElement
 *
 * @property contractList - contract-list of SwaggerTransportApplicationElement
 * @property counterList - counter-list of SwaggerTransportApplicationElement
 * @property eventDataList - event-data-list of SwaggerTransportApplicationElement
 * @property envAndHolderInformation - environment-and-holder-information of SwaggerTransportApplicationElement
 * @property cardStructureConfiguration - card-structure-configuration of SwaggerTransportApplicationElement
 * @property AID - aid of SwaggerTransportApplicationElement
 * @property serviceId - service-id of SwaggerTransportApplicationElement
 * @property serialNumber - serial-number of SwaggerTransportApplicationElement
 * @property iCCFileId - icc-file-id of SwaggerTransportApplicationElement
 * @property iDFileId - id-file-id of SwaggerTransportApplicationElement
 */
@Keep
class TransportApplicationElement(
    @SerializedName("contract-list")
    @Expose
    var contractList: Array<Contract>? = null,
    @SerializedName("counter-list")
    @Expose
    var counterList: Array<SDKCounter>? = null,
    @SerializedName("event-data-list")
    @Expose
    var eventDataList: Array<EventData>? = null,
    @SerializedName("environment-and-holder-information")
    @Expose
    var envAndHolderInformation: EnvironmentAndHolder? = null,
    @SerializedName("card-structure-configuration")
    @Expose
    val cardStructureConfiguration: CardStructureConfiguration? = null,
    //transport file information (these are top level attributes, not attributes of an element of the list)
    @SerializedName("aid")
    @Expose
    val AID: String? = null,
    @SerializedName("service-id")
    @Expose
    val serviceId: Int? = null,
    @SerializedName("serial-number")
    @Expose
    val serialNumber: String? = null,
    @SerializedName("icc-file-id")
    @Expose
    val iCCFileId: String? = null,
    @SerializedName("id-file-id")
    @Expose
    val iDFileId: String? = null
) {
    /**
     * Runs after the constructor arguments are stored, so any contract, event-data or counter list
     * a caller passes is always replaced by the database contents. RepositoryProvider.instance must
     * already be set, or the !! throws NullPointerException.
     */
    init {
        // Fill the element with the data stored in the local database
        val databaseHolder = RepositoryProvider.instance!!
        // toTypedArray builds a new array from each repository list. An empty table gives an empty
        // array, not null.
        contractList = databaseHolder.contractsRepository.allContracts.toTypedArray()
        eventDataList = databaseHolder.getEventDataRepository().allEventDatas.toTypedArray()
        counterList = databaseHolder.getCountersRepository().allCounters.toTypedArray()
        val environmentAndHolder = databaseHolder.environmentAndHolderRepository.environmentAndHolder
        // A null database record keeps envAndHolderInformation as it was passed in, which is null
        // by default, instead of clearing it.
        environmentAndHolder?.let {
            envAndHolderInformation = environmentAndHolder
        }
    }
}

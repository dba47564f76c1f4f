package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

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
class TransportApplicationElementRESP(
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
)

package eu.zensarel.ticketingandroidlibrary.validation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import java.util.UUID

/**
 * A dump of the card sent with a validation: the card's number, the customer, when and why it was
 * taken, the card image (one SDKFileData per record) and the contracts concerned.
 */
@Keep
data class SDKDump(
    @Expose @SerializedName("application-dump-reference") var applicationDumpReference: String = UUID.randomUUID().toString(),
    @Expose @SerializedName("calypso-number") var calypsoNumber: String? = null,
    @Expose @SerializedName("customer-id") var customerId: String = "",
    @Expose @SerializedName("dump-date") var dumpDate: String? = null,
    @Expose @SerializedName("dump-type") var dumpType: Int? = null,
    @Expose @SerializedName("card-image") var cardImage: List<SDKFileData>? = null,
    @Expose @SerializedName("contract-list") var contractList: List<ContractElementForSupervisionForApiCalls>? = null
)

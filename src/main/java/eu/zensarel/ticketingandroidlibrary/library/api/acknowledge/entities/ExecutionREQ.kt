/*
 * Gson body for reporting the outcome of an execution step. It holds a header, the step string, an
 * integer result code, card information, an optional transaction id and an SDK dump, each mapped
 * to a hyphenated JSON key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

@Keep
class ExecutionREQ(
    @Expose
    @SerializedName("header")
    var header: Header? = null,
    @Expose
    @SerializedName("step")
    var step: String? = null,
    @Expose
    @SerializedName("execution-code")
    var executionCode: Int? = null,
    @Expose
    @SerializedName("card-information")
    var cardInformation: CardInformation? = null,
    @Expose
    @SerializedName("transaction-id")
    var transactionId: String? = null,
    @Expose
    @SerializedName("dump")
    var dump: SDKDump? = null
)

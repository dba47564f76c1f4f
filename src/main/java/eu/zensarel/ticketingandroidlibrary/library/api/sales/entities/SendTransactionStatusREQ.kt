/*
 * Body for reporting transaction statuses: the Header, a list of stored TransactionStatusDbEntity
 * rows under transaction-list, CardInformation and a dump.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

/**
 * The list defaults to an empty array and dump to a fresh SDKDump, so both keys are written even
 * when the caller sets neither. dump is a var and can be replaced after construction.
 */
@Keep
class SendTransactionStatusREQ(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
    @Expose
    @SerializedName("transaction-list")
    val transactionStatusList: Array<TransactionStatusDbEntity> = arrayOf(),
    @Expose
    @SerializedName("card-information")
    val cardInformation: CardInformation? = null,
    @Expose
    @SerializedName("dump")
    var dump: SDKDump = SDKDump(),
)

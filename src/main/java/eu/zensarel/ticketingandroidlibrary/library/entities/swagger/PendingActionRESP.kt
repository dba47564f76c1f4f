/*
 * Response to a pending-action request: a ReturnedData status, an action code, a list of
 * transaction ids and optional PendingActionData.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * When built directly, transactionIdList defaults to an empty array rather than null, while action
 * and the nested objects default to null.
 */
@Keep
class PendingActionRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("action")
    val action: Int? = null,

    @Expose
    @SerializedName("transaction-id-list")
    val transactionIdList: Array<String> = emptyArray(),

    @Expose
    @SerializedName("pending-action-data")
    val pendingActionData: PendingActionData? = null
)

/*
 * Carries the transaction id, payment method code and authorization number of a pending action, as
 * returned in the "pending-action-data" field of PendingActionRESP.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Without arguments the strings default to "" and the payment method to 0.
 */
@Keep
class PendingActionData(
    @Expose
    @SerializedName("transaction-id")
    val transactionId: String  = "",

    @Expose
    @SerializedName("payment-method")
    val paymentMethod: Int = 0,

    @Expose
    @SerializedName("authorization-number")
    val authorizationNumber: String = ""
)

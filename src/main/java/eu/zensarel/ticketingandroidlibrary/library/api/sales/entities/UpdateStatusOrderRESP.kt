/*
 * Reply to an order-status update. Gson fills returned-data, transaction-id, authorization-number
 * and basket-information by key and leaves any absent one null, so the same basket model used by
 * SetBasketRESP can come back here.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class UpdateStatusOrderRESP (

    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null,

    @Expose @SerializedName("transaction-id") val transactionId: String? = null,

    @Expose @SerializedName("authorization-number") val authorizationNumber: String? = null,

    @Expose @SerializedName("basket-information") val basketInformation: BasketInformation? = null

)

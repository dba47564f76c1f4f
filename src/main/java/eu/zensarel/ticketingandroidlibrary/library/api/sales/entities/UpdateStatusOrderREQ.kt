/*
 * Order-status update request, serialized under the hyphenated keys given in each SerializedName.
 * Every field is nullable with a null default. HttpSalesGateway.updateStatusOrder sets all fields
 * except tariffId, so tariffId stays null on that path. That method may also pass null for
 * transaction-id, reason and authorization-number.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class UpdateStatusOrderREQ (

    @Expose @SerializedName("header") val header: Header? = null,

    @Expose @SerializedName("tariff-id") val tariffId: String? = null,

    @Expose @SerializedName("status") val status: Int? = null,

    @Expose @SerializedName("payment-method") val paymentMethod: Int? = null,

    @Expose @SerializedName("transaction-id") val transactionId: String? = null,

    @Expose @SerializedName("reason") val reason: String? = null,

    @Expose @SerializedName("authorization-number") val authorizationNumber: String? = null

)

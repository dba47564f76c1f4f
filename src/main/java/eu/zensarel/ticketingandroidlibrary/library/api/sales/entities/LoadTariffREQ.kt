/*
 * Body for loading a tariff, joining the Header and CardInformation with payment and transaction
 * fields. Every field is nullable and defaults to null, so Gson with default settings omits any
 * field left unset.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * transactionId is a String, like BasketInformation.transactionId, so a value from a basket reply
 * fits here directly. beepVersion and paymentMethod are bare Ints.
 */
@Keep
class LoadTariffREQ(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
    @Expose
    @SerializedName("tariff-id")
    val tariffId: String? = null,
    @Expose
    @SerializedName("authorization-number")
    val authorizationNumber: String? = null,
    @Expose
    @SerializedName("beep-version")
    val beepVersion: Int? = null,
    @Expose
    @SerializedName("payment-method")
    val paymentMethod: Int? = null,
    @Expose
    @SerializedName("transaction-id")
    val transactionId: String? = null,
    @Expose
    @SerializedName("card-information")
    val cardInformation: CardInformation? = null
)

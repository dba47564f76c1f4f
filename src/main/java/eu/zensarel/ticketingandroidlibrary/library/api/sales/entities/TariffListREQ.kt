/*
 * Request body for fetching tariffs, with the JSON keys header and card-information.
 * HttpSalesGateway.getTariffList sets both, taking the card part from CardInformation's
 * no-argument constructor.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class TariffListREQ (

    @Expose @SerializedName("header") val header: Header? = null,

    @Expose @SerializedName("card-information") val cardInformation: CardInformation? = null

)

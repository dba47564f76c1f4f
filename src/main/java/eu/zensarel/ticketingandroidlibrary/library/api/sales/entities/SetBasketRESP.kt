/*
 * Reply to a set-basket request. Gson reads it from returned-data and basket-information, and each
 * field is null when its key is missing from the JSON.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class SetBasketRESP (

    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null,

    @Expose @SerializedName("basket-information") val basketInformation: BasketInformation? = null

)

/*
 * Reply carrying basket contents: ReturnedData and BasketInformation. It uses the same two keys as
 * the add and delete replies, and each field is null if absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class GetBasketInformationRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,
    @Expose
    @SerializedName("basket-information")
    val basketInformation: BasketInformation? = null,
)

/*
 * Reply to a basket removal, shaped like AddTariffBasketRESP: ReturnedData and BasketInformation,
 * each null when its key is absent from the JSON.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class DeleteTariffBasketRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,
    @Expose
    @SerializedName("basket-information")
    val basketInformation: BasketInformation? = null,
)

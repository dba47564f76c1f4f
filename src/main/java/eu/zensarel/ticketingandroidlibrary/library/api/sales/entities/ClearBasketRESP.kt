/*
 * Reply to clearing the basket: only ReturnedData. Unlike the add, delete and get replies, it has
 * no basket-information.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class ClearBasketRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null
)

/*
 * JSON body for adding to the basket: the Header plus one BasketElement, under the hyphenated keys
 * given by SerializedName.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class AddTariffBasketREQ(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
    @Expose
    @SerializedName("basket-element")
    val basketElement: BasketElement? = null,
)

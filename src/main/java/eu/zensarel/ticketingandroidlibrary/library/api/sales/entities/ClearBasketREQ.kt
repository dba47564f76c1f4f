/*
 * Body for clearing the basket. It holds only the Header, under the key header, and names no
 * element.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class ClearBasketREQ(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
)

/*
 * Body for reading the basket, holding only the Header. It matches ClearBasketREQ field for field,
 * so the two differ only in type.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class GetBasketInformationREQ(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
)

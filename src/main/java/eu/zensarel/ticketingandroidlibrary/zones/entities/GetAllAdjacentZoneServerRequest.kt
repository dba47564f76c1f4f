/*
 * Gson request body holding only a nullable header, written under the JSON key header and marked
 * with @Expose.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
data class GetAllAdjacentZoneServerRequest(
    @SerializedName("header")
    @Expose
    val header: Header? = null
)

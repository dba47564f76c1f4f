/*
 * Gson request body with only a nullable header under the JSON key header, the same shape as the
 * other zone requests.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
data class GetZoneLastUpdateDateRequest(
    @SerializedName("header")
    @Expose
    val header: Header? = null
)

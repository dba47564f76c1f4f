/*
 * Request body for the Mobib number check, which Gson serializes as a header plus one reference
 * string under the given keys.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class CheckMobibNumberREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,
    @SerializedName("pto-internal-reference")
    @Expose
    val ptoInternalReference: String? = null
)

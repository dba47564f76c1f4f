/*
 * Response body of the Mobib number check, which Gson reads. Every field is nullable, and the JSON
 * key remote-customer-id lands in mobibNumber, not in a field of that name.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class CheckMobibNumberRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,

    @SerializedName("remote-customer-id")
    @Expose
    val mobibNumber: String? = null,

    @SerializedName("check-result")
    @Expose
    val checkResult: Int? = null,
)

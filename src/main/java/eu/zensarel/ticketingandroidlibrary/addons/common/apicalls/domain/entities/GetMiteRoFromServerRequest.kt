package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Asks for the add-on keys of every network for the remote customer.
 */
@Keep
data class GetMiteRoFromServerRequest(
    @Expose
    @SerializedName("header")
    val header: Header? = null,
    @Expose
    @SerializedName("remote-customer-reference")
    val remoteCustomerReference: String? = null
)

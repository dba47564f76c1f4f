/*
 * Request body for fetching validation secrets, serialized under the keys "header" and
 * "remote-customer-reference". Both fields default to null, so callers set only the ones they
 * need.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
data class GetStibValidationSecretsRequest(

    @Expose
    @SerializedName("header")
    val header: Header? = null,

    @Expose
    @SerializedName("remote-customer-reference")
    var remoteCustomerReference: String? = null

) {

}

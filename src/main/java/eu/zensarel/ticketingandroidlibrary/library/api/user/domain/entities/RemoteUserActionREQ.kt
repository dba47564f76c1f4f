/*
 * Request body for a remote user action: a header, the action step, the remote customer id and the
 * card information, each under its hyphenated JSON key. HttpUserGateway sets all four and passes a
 * default-constructed CardInformation.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class RemoteUserActionREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,
    @SerializedName("action")
    @Expose
    val action: String? = null,
    @SerializedName("remote-customer-id")
    @Expose
    val remoteCustomerId: String? = null,
    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null

)

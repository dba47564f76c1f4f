/*
 * Response body of a remote user action, which Gson reads. It holds the server's returned data and
 * the card information, and both are nullable, so a reply that lacks either key still parses.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class RemoteUserActionRESP(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,
    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null,

    )

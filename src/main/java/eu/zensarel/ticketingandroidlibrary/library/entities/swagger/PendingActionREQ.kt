/*
 * Request body for a pending action, combining a Header, card information and an SDKDump.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

@Keep
class PendingActionREQ(

    @Expose
    val header: Header? = null,


    @Expose
    @SerializedName("card-information")
    var cardInformation: CardInformation? = null,

    @Expose
    @SerializedName("dump")
    var dump: SDKDump? = null
)

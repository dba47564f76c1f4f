/*
 * Response body holding the returned data block and the transport application list.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.TransportApplicationElementRESP

@Keep
class InvalidateCardRESP(
    @Expose
    @SerializedName(
        "returned-data"
    ) val returnedData: ReturnedData?= null,

    @Expose
    @SerializedName("transport-application-list") var applicationTransportList : Array<TransportApplicationElementRESP>? = null
)

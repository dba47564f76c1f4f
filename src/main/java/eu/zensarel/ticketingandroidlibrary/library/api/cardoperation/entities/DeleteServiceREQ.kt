/*
 * Request body that pairs a header and card information with an SDKDump; Gson writes each one
 * under its own JSON key, and each is null when not given.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

/**
 * Only dump is a var, so it can be filled in after the request object is built.
 */
@Keep
class DeleteServiceREQ(
    @Expose
    @SerializedName("header") val header : Header? = null,

    @Expose
    @SerializedName( "card-information") val cardInformation : CardInformation? = null,

    @Expose
    @SerializedName( "dump") var dump : SDKDump? = null,
)

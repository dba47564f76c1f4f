/*
 * Request body that sends a header and card information, each serialized by Gson under its own
 * JSON key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Every constructor parameter has a default, so an instance built with no arguments has both
 * fields null.
 */
@Keep
class PushContractREQ(
    @Expose
    @SerializedName("header") val header : Header? = null,
    @Expose
    @SerializedName( "card-information") val cardInformation : CardInformation? = null,
)

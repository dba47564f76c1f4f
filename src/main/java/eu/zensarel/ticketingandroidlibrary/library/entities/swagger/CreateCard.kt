/*
 * Pairs a token with card information for card creation. Both start as null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class CreateCard(
    @SerializedName("token")
    @Expose
    var token: String? = null,

    @SerializedName("card-information")
    @Expose
    var cardInformation: CreateCardInformation? = null

)

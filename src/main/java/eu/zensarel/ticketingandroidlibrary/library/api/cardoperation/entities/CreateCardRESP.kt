/*
 * Response body that Gson reads from JSON, holding the returned data block and the created card
 * under hyphenated keys.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CreateCard
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class CreateCardRESP(
    @Expose
    @SerializedName(
        "returned-data"
    ) val returnedData: ReturnedData?= null,

    @Expose
    @SerializedName(
        "create-card"
    ) val createCard: CreateCard?= null,
)

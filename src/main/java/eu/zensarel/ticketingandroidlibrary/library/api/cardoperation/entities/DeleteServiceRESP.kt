/*
 * Response body whose single field is the returned data block, which Gson reads from the
 * "returned-data" key and leaves null when that key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class DeleteServiceRESP(

    @Expose
    @SerializedName(
        "returned-data"
    ) val returnedData: ReturnedData? = null,
)

/*
 * Request body that carries only a header, which Gson writes under the JSON key "header"; the
 * header stays null if it is not set.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class CreateCardREQ(
    @Expose
    @SerializedName("header") val header : Header? = null,
)

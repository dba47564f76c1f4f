/*
 * Gson body of the reply to a validation push, carrying only the returned data, which stays null
 * if the key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class UserPushValidationRESP(
        @Expose
        @SerializedName("returned-data")
        var returnedData: ReturnedData? = null
)

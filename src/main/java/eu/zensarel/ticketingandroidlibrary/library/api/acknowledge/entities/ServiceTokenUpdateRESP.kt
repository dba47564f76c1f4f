/*
 * Gson body of the token update reply: the returned data plus a serial number string, either of
 * which stays null when the JSON lacks its key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class ServiceTokenUpdateRESP(
        @Expose
        @SerializedName("returned-data")
        var returnedData: ReturnedData? = null,
        @Expose
        @SerializedName("serial-number")
        var serialNumber: String? = null
)

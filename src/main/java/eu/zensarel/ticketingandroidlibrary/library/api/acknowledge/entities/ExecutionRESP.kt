/*
 * Gson body of the reply to an execution report, holding just the returned data under the
 * returned-data key.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class ExecutionRESP(
    @Expose
    @SerializedName("returned-data")
    var returnedData: ReturnedData? = null
)

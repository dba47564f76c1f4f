/*
 * Pairs ReturnedData with the ServiceInfo payload, which Gson reads from returned-data and
 * service-info.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * Either part is null when its key is missing from the JSON.
 */
@Keep
class ServiceInfoRESP(

    @SerializedName("returned-data")
    @Expose
    val returnedData : ReturnedData ? = null,

    @SerializedName("service-info")
    @Expose
    val serviceInfo: ServiceInfo ? = null
) {
}

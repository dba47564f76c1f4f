/*
 * Pairs ReturnedData with the array of Service entries that Gson reads from service-list.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * A missing service-list key leaves serviceList as an empty array rather than null.
 */
@Keep
data class ServiceListRESP(

    @SerializedName("returned-data")
    @Expose
    var returnedData : ReturnedData ? = null,

    @SerializedName("service-list")
    @Expose
    var serviceList : Array<Service> = emptyArray()
) {
}

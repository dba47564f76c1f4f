/*
 * Gson response model that reads returned-data and a zones list of Zone. The list starts empty but
 * stays nullable, so callers should check for null.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
data class GetAllZoneServerResponse(
    @SerializedName("returned-data") @Expose val returnedData: ReturnedData? = null,
    @SerializedName("zones") @Expose val zones: ArrayList<Zone>? = arrayListOf()
)

/*
 * Gson response model that reads returned-data into ReturnedData and adjacent-zones into a list of
 * AdjacentZone. The list starts empty but is nullable, so callers still need a null check.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
data class GetAllAdjacentZoneServerResponse(
    @SerializedName("returned-data")
    @Expose
    val returnedData: ReturnedData? = null,
    @SerializedName("adjacent-zones")
    @Expose
    val adjacentZones: ArrayList<AdjacentZone>? = arrayListOf()
)

/*
 * Gson response holding the zone-last-update-date value as a raw, unparsed string.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class GetZoneLastUpdateDateResponse(
    @SerializedName("zone-last-update-date") @Expose val zoneLastUpdateDate: String? = ""
)

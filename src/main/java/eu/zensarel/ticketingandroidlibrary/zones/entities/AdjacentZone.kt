/*
 * Gson model that pairs a nullable zone id with the ids listed under its JSON relatedTo field.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class AdjacentZone(
    @SerializedName("id") @Expose var id: Int? = 0,
    @SerializedName("relatedTo") @Expose var zoneRelateds: Array<Int> = arrayOf()

) {

}

/*
 * Gson model of a zone, with a nullable numeric id under id and a nullable text label under label.
 */
package eu.zensarel.ticketingandroidlibrary.zones.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Zone(
    @SerializedName("id") @Expose var id: Int? = 0,
    @SerializedName("label") @Expose var label: String? = ""
)

/*
 * Holds one service entry that Gson reads from JSON and that ServiceListRESP lists.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves 0 or an empty string.
 */
@Keep
data class Service (
    @SerializedName("service-id")
    @Expose
    val serviceId: Int? = 0,

    @SerializedName("aid")
    @Expose
    val AID: String? = "",

    @SerializedName("name")
    @Expose
    val name: String? = "",

    @SerializedName("description")
    @Expose
    val description: String? = "",
)

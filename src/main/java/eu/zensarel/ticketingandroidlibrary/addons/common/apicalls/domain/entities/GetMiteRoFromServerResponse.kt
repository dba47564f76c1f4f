package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * The add-on keys of every network, under the network id as a string; each network may list
 * several key versions.
 */
@Keep
data class GetMiteRoFromServerResponse(
    @Expose @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose @SerializedName("mite-ro")
    val miteRo: Map<String, List<AddOnKey>>? = null
)

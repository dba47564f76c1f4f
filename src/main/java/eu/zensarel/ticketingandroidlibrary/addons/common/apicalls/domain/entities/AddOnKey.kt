package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One version of a network's add-on public key, as the common add-on endpoint returns it.
 */
@Keep
data class AddOnKey(
    @Expose @SerializedName("version")
    val version: Int = 0,

    @Expose @SerializedName("public-key")
    val publicKey: String? = null
)

package sdk.storage

import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey

/**
 * One saved add-on key and the network it was registered for. The JSON keys are pinned, as in
 * MiteRoContainer, so saved data still parses if a property is renamed.
 */
class NetworkAddOnKey(
    @SerializedName("addOnKey")
    val addOnKey: AddOnKey,
    @SerializedName("networkId")
    val networkId: Int,
)

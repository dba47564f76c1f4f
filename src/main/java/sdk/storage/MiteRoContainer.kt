/*
 * Holds the saved per-network add-on keys, serialised by Gson under "savedMiteRo".
 */
package sdk.storage

import com.google.gson.annotations.SerializedName

class MiteRoContainer {
    @SerializedName("savedMiteRo")
    var savedMiteRo: ArrayList<NetworkAddOnKey> = ArrayList()
}

/*
 * Request body carrying a header and device information, which Gson serializes under the keys
 * "header" and "device".
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.DeviceInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * Both properties are var, so the header and device can be assigned after construction.
 */
@Keep
class SSEEligibilityREQ(
    @Expose
    @SerializedName("header") var header : Header? = null,

    @Expose
    @SerializedName(
        "device"
    )  var device : DeviceInformation? = null
)

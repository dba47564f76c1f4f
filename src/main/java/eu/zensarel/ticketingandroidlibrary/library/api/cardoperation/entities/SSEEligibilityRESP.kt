/*
 * Response body with the returned data block and a customer id string, both read by Gson.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * customerId is read from the "customer-id" key and is null when that key is missing.
 */
@Keep
class SSEEligibilityRESP (
    @Expose
    @SerializedName(
        "returned-data"
    ) val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("customer-id")
    val  customerId : String? = null
)

/*
 * Request body that pushes a batch of SDK validations: the header and an array serialized as a
 * JSON list under validation-list. HttpAcknowledgeGateway sorts the array before building it.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

@Keep
class UserPushValidationREQ(
        @Expose
        @SerializedName("header")
        var header: Header? = null,
        @Expose
        @SerializedName("validation-list")
        var validationList: Array<SDKValidation>? = null
)

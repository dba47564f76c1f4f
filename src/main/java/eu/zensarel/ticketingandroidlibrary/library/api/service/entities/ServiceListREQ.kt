/*
 * Wraps a Header under the JSON key header, in the same shape as ServiceInfoREQ; header is a var.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class ServiceListREQ(

    @SerializedName("header")
    @Expose
    var header: Header? = null

) {

}

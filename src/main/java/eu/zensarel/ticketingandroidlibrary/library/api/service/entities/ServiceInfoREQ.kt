/*
 * Wraps a Header under the JSON key header; header is a var, so it can be set after construction.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

@Keep
class ServiceInfoREQ(

    @SerializedName("header")
    @Expose
    var header: Header? = null

) {

}

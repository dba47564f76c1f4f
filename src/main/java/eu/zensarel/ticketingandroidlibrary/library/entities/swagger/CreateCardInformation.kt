/*
 * Unlike CardInformation, this holds the database StartupInfo entity directly and an array whose
 * entries may be null. It reads nothing when constructed, and both fields default to null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo

@Keep
class CreateCardInformation(
    @SerializedName("start-upinfo")
    @Expose
    var startUpInfo: StartupInfo? = null,

    @SerializedName("transport-application-list")
    @Expose
    var transportApplicationList: Array<TransportApplicationElementRESP?>? = null,

)

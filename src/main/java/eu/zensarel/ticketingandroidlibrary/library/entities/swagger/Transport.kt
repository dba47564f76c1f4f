package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Holds data regarded specific transport
 */
@Keep
class Transport    // constructor
    (
    @Expose
    @SerializedName("card-structure-configuration")
    val cardStructureConfiguration: CardStructureConfiguration? = null,
    @Expose
    @SerializedName("aid")
    val AID: String? = null,
    @Expose
    @SerializedName("service-id")
    val serviceId: Int? = null,
    @Expose
    @SerializedName("serial-number")
    val serialNumber: String? = null,
    @Expose
    @SerializedName("icc-file-id")
    val iCCFileId: String? = null,
    @Expose
    @SerializedName("id-file-id")
    val iDFileId: String? = null
)

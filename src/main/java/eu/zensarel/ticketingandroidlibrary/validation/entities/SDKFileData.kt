package eu.zensarel.ticketingandroidlibrary.validation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * One record of a card file in a dump's card image: the file's LID, its usage, the record index
 * and the record's hex value.
 */
@Keep
data class SDKFileData(
    var id: String = UUID.randomUUID().toString(),
    @Expose @SerializedName("lid") var lid: String = "",
    @Expose @SerializedName("file-usage") var fileUsage: Int = 0,
    @Expose @SerializedName("file-data-index") var fileDataIndex: Int = 0,
    @Expose @SerializedName("ef-type") var efType: String? = null,
    @Expose @SerializedName("file-value") var fileValue: String? = null
)

/*
 * Holds one barcode entry from the server's JSON, with each hyphenated key mapped to a property;
 * the activation and validity times are kept as raw strings.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class DelijnBarCode
(

    @Expose
    @SerializedName("activation-time")
    var activationTime: String = "",

    @Expose
    @SerializedName("valid-to-time")
    var validToTime: String = "",

    @Expose
    @SerializedName("barcode")
    var barCode: String = "",

    @Expose
    @SerializedName("uuid")
    var uuid: String = "",

    @Expose
    @SerializedName("contract-reference")
    var contractReference: String = ""
)

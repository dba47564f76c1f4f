/*
 * Describes the chip, application and software at startup as seven mutable strings, each under a
 * hyphenated JSON name.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashCode and copy cover all seven properties; each defaults to "",
 * and the property modifications maps to the singular key "modification".
 */
@Keep
data class StartupInfo (
    @Expose
    @SerializedName("modification")
    var modifications: String = "",

    @Expose
    @SerializedName("chip-type")
    var chipType: String = "",

    @Expose
    @SerializedName("application-type")
    var applicationType: String = "",

    @Expose
    @SerializedName("application-sub-type")
    var applicationSubType: String = "",

    @Expose
    @SerializedName("software-issuer")
    var softwareIssuer: String = "",

    @Expose
    @SerializedName("software-version")
    var softwareVersion: String = "",

    @Expose
    @SerializedName("software-revision")
    var softwareRevision: String = ""

) {
    }

/*
 * Gson-mapped counter holding a last validity date and a journey count; both are nullable,
 * defaulting to an empty string and zero.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class SDKCounterTypeAsDateAndNumberOfJourneys
    (
    @SerializedName("last-validity-date")
    @Expose
    var counterDate : String? = "",

    @SerializedName("journeys-number")
    @Expose
    var counterValue : Int? = 0
)

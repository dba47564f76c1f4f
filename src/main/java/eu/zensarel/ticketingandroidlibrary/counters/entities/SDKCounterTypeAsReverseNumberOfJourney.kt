/*
 * Gson-mapped holder of a reverse counter value, kept as a string under "counter-reverse-value",
 * defaulting to empty.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class SDKCounterTypeAsReverseNumberOfJourney(
    @SerializedName("counter-reverse-value")
    @Expose
    var counterReverseValue : String = ""
)

/*
 * Gson-mapped holder of a journey count, read from the "journeys-number" key and defaulting to
 * zero.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class SDKCounterTypeAsNumberOfJourneys(
    @SerializedName("journeys-number")
    @Expose
    var journeysNumber : Int = 0
)

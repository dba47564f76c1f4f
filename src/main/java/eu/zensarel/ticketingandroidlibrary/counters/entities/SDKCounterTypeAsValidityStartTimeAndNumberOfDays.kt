/*
 * Holds a counter's validity start time and season day count, both as strings.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

@Keep
class SDKCounterTypeAsValidityStartTimeAndNumberOfDays (
    var counterValidityStartTime : String = "",
    var counterSeasonDays : String = ""
)

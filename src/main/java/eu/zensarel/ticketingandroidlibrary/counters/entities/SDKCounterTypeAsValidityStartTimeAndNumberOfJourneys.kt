/*
 * Holds a counter's validity start time and journey count, both kept as strings.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

@Keep
class SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
    (
    var counterValidityStartTime : String = "",
    var counterValue : String = ""
)

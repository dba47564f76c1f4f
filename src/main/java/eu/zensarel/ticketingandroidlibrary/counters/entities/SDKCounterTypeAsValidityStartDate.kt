/*
 * Holds a counter's validity start time and an RFU field, both as strings.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

@Keep
class SDKCounterTypeAsValidityStartDate(
    var counterValidityStartTime : String = "",
    var counterRFU : String = ""
)

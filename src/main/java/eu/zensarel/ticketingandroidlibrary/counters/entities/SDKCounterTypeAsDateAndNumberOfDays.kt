/*
 * Plain holder of a season counter's day count and date, both strings.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep

@Keep
class SDKCounterTypeAsDateAndNumberOfDays (
    var counterSeasonDays : String = "",
    var counterSeasonDate : String = ""
)

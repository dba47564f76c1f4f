/*
 * Immutable record of one tariff loaded onto a contract, with its counters and dates.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep
import java.util.Date

/**
 * Every date and the contract priority may be null.
 */
@Keep
data class LoadedTariff(
    val tariff: Tariff,
    val contractSerialNumber: String,
    val inUseIndicator: Boolean,
    val remainingTicket: Int,
    val maximumNumberOfPassenger: Int,
    val saleDate: Date?,
    val endDateValidity: Date?,
    val startDateValidity: Date?,
    val endDateUsage: Date?,
    val contractPriority: Int?
)

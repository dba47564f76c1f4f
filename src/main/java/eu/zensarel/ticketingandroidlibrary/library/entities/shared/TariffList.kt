/*
 * Groups tariffs with a count of empty contracts; both default to none.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

@Keep
data class TariffList(
    var tariffList: Array<Tariff> = arrayOf(),
    var nbEmptyContracts: Int = 0
)

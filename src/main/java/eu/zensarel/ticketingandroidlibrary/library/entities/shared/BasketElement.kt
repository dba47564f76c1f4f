/*
 * One basket line: article code, tariff provider and quantity.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * Only contractTariffProvider can be reassigned; articleCode defaults to "0".
 */
@Keep
data class BasketElement(
    val articleCode: String = "0",
    var contractTariffProvider: Int = 0,
    val quantity: Int = 0
)

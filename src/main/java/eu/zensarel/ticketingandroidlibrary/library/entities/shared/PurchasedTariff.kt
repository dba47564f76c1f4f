/*
 * Mutable purchase record whose defaults stamp the current time and leave tariffs empty and amount
 * null.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep
import java.util.Date

/**
 * Because tariffs is an Array, the generated equals compares it by reference.
 */
@Keep
data class PurchasedTariff(
    var purchaseDate: Date = Date(),
    var tariffs: Array<Tariff> = arrayOf(),
    var transactionId: String = "",
    var authorizationNumber: String = "",
    var amount: Int? = null,
    var paymentMethod: Int = 0
)

/*
 * Holds one purchase record whose mutable fields all have defaults (empty strings, zeros, empty
 * tariff array), so it can be built without arguments.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class PurchasedHistory(
    var transactionId: String = "",
    var serviceId: Int = 0,
    var purchaseDate: String = "",
    var tariffs: Array<SDKTariff> = emptyArray(),
    var authorizationNumber: String = "",
    var amount: Int = 0,
    var paymentMethod: Int = 0
)

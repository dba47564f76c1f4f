package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * Represents basket information which includes
 * transactionId and array of tariffs
 * @param tariffs array of Tariffs to be purchased
 * @param transactionId A unique transaction id
 * @param authorizationNumber A unique authorization number of the transaction.
 * @see Tariff
 */
@Keep
data class BasketInformation(
        val tariffs: Array<Tariff>? = null,
        val transactionId: String? = null,
        val authorizationNumber: String? = null)

/*
 * Passes purchase-history writes and reads straight to the injected repository interface, adding
 * no caching, sorting or error handling, so callers get whatever that interface returns or throws.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface

@Keep
class RoomPurchasedHistoryRepository(private val purchasedHistoryRepositoryInterface: PurchasedHistoryRepositoryInterface) {

    fun insertPurchasedHistory(purchasedHistory: PurchasedHistory) {
        purchasedHistoryRepositoryInterface.insert(purchasedHistory)
    }

    /**
     * The records returned are only those the interface matches to the given service id.
     */
    fun getAllPurchasedHistory(serviceId: Int): Array<PurchasedHistory> {
        return purchasedHistoryRepositoryInterface.getAllByServiceId(serviceId)
    }
}

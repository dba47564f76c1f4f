/*
 * Records PurchasedHistory entries and reads back those for one int service id as an array;
 * deleteAll takes no service id.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory;

@Keep
public interface PurchasedHistoryRepositoryInterface {
    void insert(PurchasedHistory purchasedHistory);

    void deleteAll();

    PurchasedHistory[] getAllByServiceId(int serviceId);
}

/*
 * Saves and updates TransactionStatusDbEntity rows and fetches a single one by its String
 * transaction id; LibraryDatabase exposes it as transactionStatusDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity;

@Keep
public interface TransactionStatusRepositoryInterface {
    void insert(TransactionStatusDbEntity  transactionMessage);

    void update(TransactionStatusDbEntity transactionMessage);

    TransactionStatusDbEntity geTransactionStatusByTransationId(String transactionId);
}

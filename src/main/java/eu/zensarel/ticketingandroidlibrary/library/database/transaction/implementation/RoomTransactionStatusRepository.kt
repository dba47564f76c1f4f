/*
 * Reads and upserts transaction status rows by transactionId through the repository interface. An
 * upsert first looks up the stored row for that transactionId and, when it finds one, reuses its
 * id so the insert carries that row's primary key instead of the entity's own random id.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface

@Keep
class RoomTransactionStatusRepository(
    private val transactionStatusRepositoryInterface: TransactionStatusRepositoryInterface
    ) {

    fun getTransactionStatusForTransactionId(transactionId: String): TransactionStatusDbEntity? {
        return transactionStatusRepositoryInterface.geTransactionStatusByTransationId(transactionId)
    }

    fun insertOrUpdateTransationStatusFor(transactionStatus: TransactionStatusDbEntity) {

        val transaction = transactionStatusRepositoryInterface.geTransactionStatusByTransationId(transactionStatus.transactionId)

        // Both branches insert, but only the found case copies the stored id, which mutates the
        // caller's entity.
        transaction?.let {
            transactionStatus.id = it.id
            transactionStatusRepositoryInterface.insert(transactionStatus)
        } ?: transactionStatusRepositoryInterface.insert(transactionStatus)

    }


}

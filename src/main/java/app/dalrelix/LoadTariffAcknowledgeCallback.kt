package app.dalrelix

import app.database.RepositoryProvider
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Ends a tariff load once its execution result has been reported: the contracts are on the card
 * by then, so the transaction is stored as SUCCESS either way (for the server's later status
 * check), and the caller gets the report's outcome.
 */
class LoadTariffAcknowledgeCallback(
    private val transactionId: String,
    private val callback: LibraryCallback<Int, ErrorResponse>?,
) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(result: Int) {
        storeSuccess()
        callback?.onSuccess(result)
    }

    override fun onError(error: ErrorResponse) {
        storeSuccess()
        callback?.onError(error)
    }

    private fun storeSuccess() {
        try {
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(transactionId = transactionId, transactionState = TransactionStateEnum.SUCCESS.code)
            )
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

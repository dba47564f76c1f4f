package app.mitero

import app.errors.ErrorResponses
import app.dalrelix.CardOperations
import app.dalrelix.ExecutionResultReporter
import app.dalrelix.TransportStateChecks
import app.database.RepositoryProvider
import app.coroutines.OperationLock
import app.personalization.CardPersonalization
import app.session.PendingActions
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import ticketing.transport.token.isTokenAvailable

/** The job SDKService.loadTariff launches: it runs [transactionLoad], whose arguments come in another order. */
class TransactionLoadCoroutine(private val transactionId: String, private val callback: LibraryCallback<Int, ErrorResponse>, private val tariffNumber: Int, private val authorizationNumber: String) {
    suspend fun run() = transactionLoad(transactionId, tariffNumber, authorizationNumber, callback)
}

/**
 * Loads a tariff onto the card while holding the shared operation lock.
 *
 * Every failure before the load is recorded as a FAILURE transaction status and
 * reported through the callback.
 */
internal suspend fun transactionLoad(
    transactionId: String,
    tariffNumber: Int,
    authorizationNumber: String,
    callback: LibraryCallback<Int, ErrorResponse>
) {
    // The lock is taken just before the try, whose finally block releases it on every exit: early
    // returns, exceptions and the normal load. A call cancelled while it waits holds none.
    OperationLock.permit.acquire()
    try {

        // Validate card state
        if (TransportStateChecks.isInvalidated()) {
            // Each early failure stores a FAILURE status before calling onError, so the status is
            // already recorded when the caller is told.
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        // Treated only after both card checks pass; a pending tariff load is left to this one.
        PendingActions.treatPendingActionToDo(true)

        // Validate token availability
        if (!isTokenAvailable()) {
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponses.fromError(ERROR.NETWORK_ERROR, null))
            return
        }

        // Re-validate card state after token check
        if (TransportStateChecks.isInvalidated()) {
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId,
                    transactionState = TransactionStateEnum.FAILURE.code
                )
            )
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        // Load the tariff onto the card
        CardOperations.loadTariff(transactionId, tariffNumber, authorizationNumber, callback)

    } catch (e: Exception) {
        // Mark transaction as failed in database
        RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
            TransactionStatusDbEntity(
                transactionId = transactionId,
                transactionState = TransactionStateEnum.FAILURE.code
            )
        )

        // Report the failed tariff load
        // Only exceptions reach this report. The early returns above store FAILURE but send no
        // execution report.
        ExecutionResultReporter.report(
            ExecutionResultCode.FAILURE.code,
            ExecutionResultStep.TARIFF_LOAD.step,
            CardPersonalization.PERSO,
            2
        )

        // Return unknown error to caller
        callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))

        // Log the error
        ErrorLogger.log(e, true)
    } finally {
        // This runs after early returns as well, so each path releases the lock exactly once.
        OperationLock.permit.release()
    }
}

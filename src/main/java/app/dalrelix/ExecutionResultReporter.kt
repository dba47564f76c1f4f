package app.dalrelix

import app.personalization.CardPersonalization
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Tells the server how a card operation ended (services/execution-result), with a dump of the card
 * of the operation's dump type. The personalization names the kind of operation; the request has
 * no field for it.
 */
internal object ExecutionResultReporter {
    /** The outcome is only logged. */
    fun report(executionResultCode: Int, step: String, personalization: CardPersonalization, dumpType: Int) =
        ExecutionReporter.sendExecutionResult(executionResultCode, step, null, dumpType)

    /** Reports the operation of one transaction; the callback gets the server's answer. */
    fun reportWithCallback(
        executionResultCode: Int,
        step: String,
        personalization: CardPersonalization,
        transactionId: String,
        dumpType: Int,
        callback: LibraryCallback<Int, ErrorResponse>,
    ) = ExecutionReporter.sendExecutionResult(executionResultCode, step, transactionId, dumpType, callback)
}

package app.logging

import android.util.Log
import app.errors.ErrorResponses
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse

/**
 * The library's one error logger. Every variant writes the throwable to the Android log;
 * showMessage also writes the message alone at warning level. The to* members turn a throwable
 * into the ErrorResponse a callback receives.
 */
object ErrorLogger {
    private const val TAG = "TicketingSdk"

    fun log(throwable: Throwable, showMessage: Boolean = false) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
        if (showMessage) Log.w(TAG, throwable.message.orEmpty())
    }

    fun logException(throwable: Throwable, showMessage: Boolean = false) = log(throwable, showMessage)

    fun logError(throwable: Throwable, showMessage: Boolean = false) = log(throwable, showMessage)

    fun report(throwable: Throwable, showMessage: Boolean = false) = log(throwable, showMessage)

    fun reportError(throwable: Throwable) = log(throwable)

    fun recordException(throwable: Throwable, showMessage: Boolean = false) = log(throwable, showMessage)

    fun logFatalException(throwable: Throwable) = log(throwable, true)

    fun toError(throwable: Throwable): ErrorResponse = ErrorResponses.fromException(throwable)

    fun toLibraryError(throwable: Throwable): ErrorResponse = toError(throwable)

    fun toErrorResponse(throwable: Throwable): ErrorResponse = toError(throwable)

    fun errorResponseFor(throwable: Throwable): ErrorResponse = toError(throwable)
}

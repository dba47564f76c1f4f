/*
 * Turns failures into the ErrorResponse a callback gets. Every builder ends in fromError or
 * fromCode, and both go through describe, so a cause's message is added the same way from any
 * entry point. The aliases and the two top-level functions only forward to those builders.
 */
package app.errors

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Builds the ErrorResponse a callback receives, from an ERROR, from a numeric code (server
 * execution codes and validation codes) or from an exception. A cause adds its message to the
 * description.
 */
object ErrorResponses {
    fun fromError(error: ERROR, cause: Throwable? = null) =
        ErrorResponse(error.value, describe(error.description, cause))

    /**
     * The description is that of the ERROR whose value equals the code. A code that no ERROR has,
     * say 42, reads "Error 42".
     */
    fun fromCode(code: Int, cause: Throwable? = null) =
        ErrorResponse(code, describe(ERROR.values().firstOrNull { it.value == code }?.description ?: "Error $code", cause))

    /**
     * SocketTimeoutException is itself an IOException, so it must be tested first, or timeouts
     * would come out as NETWORK_ERROR. Anything that is not an IOException becomes UNKNOWN_ERROR.
     */
    fun fromException(throwable: Throwable): ErrorResponse = when (throwable) {
        is SocketTimeoutException -> fromError(ERROR.TIMEOUT_ERROR, throwable)
        is IOException -> fromError(ERROR.NETWORK_ERROR, throwable)
        else -> fromError(ERROR.UNKNOWN_ERROR, throwable)
    }

    fun fromException(code: Int, throwable: Throwable?) = fromCode(code, throwable)

    /**
     * A null execution code, as when no code is known, gives API_ERROR.
     */
    fun fromExecutionCode(code: Int?) = if (code == null) fromError(ERROR.API_ERROR) else fromCode(code)

    fun fromValidationCode(code: Int, cause: Throwable? = null) = fromCode(code, cause)

    fun fromErrorWithCause(error: ERROR, cause: Throwable?) = fromError(error, cause)

    fun withCause(error: ERROR, cause: Throwable?) = fromError(error, cause)

    fun of(error: ERROR, cause: Throwable? = null) = fromError(error, cause)

    fun create(error: ERROR, cause: Throwable? = null) = fromError(error, cause)

    fun create(code: Int, cause: Throwable? = null) = fromCode(code, cause)

    fun createError(error: ERROR, cause: Throwable? = null) = fromError(error, cause)

    fun createWithCause(error: ERROR, cause: Throwable?) = fromError(error, cause)

    fun createWithException(code: Int, cause: Throwable?) = fromCode(code, cause)

    /**
     * A cause whose message is null leaves the description unchanged; otherwise the result is
     * "description: message".
     */
    private fun describe(description: String, cause: Throwable?) =
        if (cause?.message == null) description else "$description: ${cause.message}"
}

fun createErrorResponse(error: ERROR, cause: Throwable?) = ErrorResponses.fromError(error, cause)

fun createErrorResponseFromCode(code: Int?) = ErrorResponses.fromExecutionCode(code)

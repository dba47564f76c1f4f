/*
 * Pairs an error description with a code, defaulting to UNKNOWN_ERROR.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

@Keep
data class ErrorResponse(
        var errorCode: Int = ERROR.UNKNOWN_ERROR.value,
        var errorDescription: String)

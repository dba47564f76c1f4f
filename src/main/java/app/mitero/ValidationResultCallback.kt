package app.mitero

import app.logging.AppLogger
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Hands a validation's outcome (0, or the refusing error) to the app's callback and logs it. An
 * exception thrown by the app's callback is logged, so it cannot reach the validation as a failure
 * of its own.
 */
class ValidationResultCallback(private val delegate: LibraryCallback<Int, ErrorResponse>) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(result: Int) {
        AppLogger.log("VALIDATION SUCCEEDED")
        try { delegate.onSuccess(result) }
        catch (e: Exception) { ErrorLogger.log(e, false) }
    }

    override fun onError(error: ErrorResponse) {
        AppLogger.log("VALIDATION REFUSED ${error.errorCode}: ${error.errorDescription}")
        try { delegate.onError(error) }
        catch (e: Exception) { ErrorLogger.log(e, false) }
    }
}

/** The auto-validation's and the provided QR code's outcome go to the app the same way. */
typealias AutoValidationResultCallback = ValidationResultCallback

typealias ProvidedQrValidationResultCallback = ValidationResultCallback

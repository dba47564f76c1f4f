/*
 * Turns the library's application-information callback into a React Native promise outcome.
 * Success logs and settles the promise; failure logs the error code and description, then hands
 * the ErrorResponse to SdkLog.logger.reject.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ApplicationInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class ApplicationInfoCallback(private val promise: Promise) : LibraryCallback<ApplicationInformation, ErrorResponse> {
    override fun onSuccess(applicationInformation: ApplicationInformation) {
        SdkLog.logger.log("onSuccess getApplicationInformation")
        // Resolves with null and discards the ApplicationInformation, so JavaScript learns only
        // that the call succeeded.
        promise.resolve(null)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getApplicationInformation. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

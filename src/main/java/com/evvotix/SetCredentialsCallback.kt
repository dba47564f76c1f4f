/*
 * Receives the outcome of setCredentials only to log it. It holds no promise, so JavaScript learns
 * nothing of success or failure, and the Int passed to onSuccess is ignored.
 */
package com.evvotix

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class SetCredentialsCallback : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(token: Int) {
        SdkLog.logger.log("onSuccess setCredentials")
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError setCredentials. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
    }
}

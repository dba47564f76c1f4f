/*
 * Settles the promise of MinevelModule.deleteService. On success it logs and resolves with the
 * library's Int result; on failure it logs the error code and description and passes the
 * ErrorResponse to SdkLog.logger.reject.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class DeleteServiceCallback(private val promise: Promise) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(result: Int) {
        SdkLog.logger.log("onSuccess deleteService")
        promise.resolve(result)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError deleteService. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

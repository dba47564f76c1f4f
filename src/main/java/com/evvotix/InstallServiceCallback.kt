/*
 * Settles the promise of MinevelModule.installService. On success it logs and resolves with the
 * Int the library returns; on failure it logs the error code and description and passes the
 * ErrorResponse to SdkLog.logger.reject.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class InstallServiceCallback(private val promise: Promise) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(result: Int) {
        SdkLog.logger.log("onSuccess installService")
        promise.resolve(result)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError installService. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

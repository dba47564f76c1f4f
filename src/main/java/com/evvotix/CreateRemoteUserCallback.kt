/*
 * Settles the promise of MinevelModule.createRemoteUser. On success it logs and resolves with the
 * library's Boolean result unchanged; on failure it logs the error code and description and lets
 * SdkLog.logger.reject settle the promise.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class CreateRemoteUserCallback(private val promise: Promise) : LibraryCallback<Boolean, ErrorResponse> {
    override fun onSuccess(result: Boolean) {
        SdkLog.logger.log("onSuccess createRemoteUser")
        promise.resolve(result)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError createRemoteUser. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

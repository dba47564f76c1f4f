package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service

/**
 * Resolves with the service list converted to an array by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject instead.
 */
class ServiceListCallback(private val promise: Promise) : LibraryCallback<Array<Service>, ErrorResponse> {
    override fun onSuccess(result: Array<Service>) {
        SdkLog.logger.log("onSuccess getServiceList")
        SdkLog.logger.resolve(ReactConverter.servicesToArray(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getServiceList. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

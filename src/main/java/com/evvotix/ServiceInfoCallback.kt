package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo

/**
 * Resolves with the ServiceInfo converted to a map by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject to settle the promise.
 */
class ServiceInfoCallback(private val promise: Promise) : LibraryCallback<ServiceInfo, ErrorResponse> {
    override fun onSuccess(result: ServiceInfo) {
        SdkLog.logger.log("onSuccess getServiceContextInformation")
        SdkLog.logger.resolve(ReactConverter.serviceInfoToMap(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getServiceContextInformation. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

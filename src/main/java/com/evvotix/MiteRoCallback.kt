package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Resolves with the AddOnKey converted to a map by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject to settle the promise.
 */
class MiteRoCallback(private val promise: Promise) : LibraryCallback<AddOnKey, ErrorResponse> {
    override fun onSuccess(addOnKey: AddOnKey) {
        SdkLog.logger.log("onSuccess getMiteRoFor")
        SdkLog.logger.resolve(ReactConverter.addOnKeyToMap(addOnKey), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getMiteRoFor. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

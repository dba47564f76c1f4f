package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Resolves with the in-use tariffs converted to an array by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject instead.
 */
class InUseTariffCallback(private val promise: Promise) : LibraryCallback<Array<InUseTariff>, ErrorResponse> {
    override fun onSuccess(result: Array<InUseTariff>) {
        SdkLog.logger.log("onSuccess getInUseTariffList")
        SdkLog.logger.resolve(ReactConverter.inUseTariffsToArray(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getInUseTariffList. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff

/**
 * Resolves with the purchased tariffs converted to an array by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject instead.
 */
class PurchasedHistoryCallback(private val promise: Promise) : LibraryCallback<Array<PurchasedTariff>, ErrorResponse> {
    override fun onSuccess(result: Array<PurchasedTariff>) {
        SdkLog.logger.log("onSuccess getPurchasedHistory")
        SdkLog.logger.resolve(ReactConverter.purchasedTariffsToArray(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getPurchasedHistory. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff

/**
 * Resolves with the loaded tariffs converted to an array by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject instead.
 */
class LoadedTariffCallback(private val promise: Promise) : LibraryCallback<Array<LoadedTariff>, ErrorResponse> {
    override fun onSuccess(result: Array<LoadedTariff>) {
        SdkLog.logger.log("onSuccess getLoadedTariffList")
        SdkLog.logger.resolve(ReactConverter.loadedTariffsToArray(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getLoadedTariffList. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

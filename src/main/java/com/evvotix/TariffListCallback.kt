/*
 * Settles the promise of getTariffList. On success, the TariffList's tariff list and its
 * nbEmptyContracts count go together to ReactConverter.tariffListToMap and then to
 * SdkLog.logger.resolve. On failure, the ErrorResponse goes to SdkLog.logger.reject after the
 * error is logged.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList

class TariffListCallback(private val promise: Promise) : LibraryCallback<TariffList, ErrorResponse> {
    override fun onSuccess(result: TariffList) {
        SdkLog.logger.log("onSuccess getTariffList")
        SdkLog.logger.resolve(ReactConverter.tariffListToMap(result.tariffList, result.nbEmptyContracts), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getTariffList. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

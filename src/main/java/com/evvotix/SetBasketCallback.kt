package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Resolves with the resulting basket as a map built by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject to settle the promise.
 */
class SetBasketCallback(private val promise: Promise) : LibraryCallback<BasketInformation, ErrorResponse> {
    override fun onSuccess(basketInformation: BasketInformation) {
        SdkLog.logger.log("onSuccess setBasket")
        SdkLog.logger.resolve(ReactConverter.basketInformationToMap(basketInformation), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError setBasket. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

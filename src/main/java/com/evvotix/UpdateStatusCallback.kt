/*
 * Settles the promise of updateStatusOrder. A non-null basket is converted by ReactConverter and
 * resolved. A null one makes the callback call MinevelModule.getBasket with the same promise, so a
 * GetBasketCallback settles it with the current basket instead. Errors are logged and passed to
 * SdkLog.logger.reject.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class UpdateStatusCallback(private val promise: Promise,
                           private val module: MinevelModule
) : LibraryCallback<BasketInformation, ErrorResponse> {
    override fun onSuccess(basketInformation: BasketInformation?) {
        SdkLog.logger.log("onSuccess updateStatusOrder")
        if (basketInformation != null) {
            SdkLog.logger.resolve(ReactConverter.basketInformationToMap(basketInformation), promise)
        } else {
            // No basket in the response: fetch the current one instead
            module.getBasket(promise)
        }
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError updateStatusOrder. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

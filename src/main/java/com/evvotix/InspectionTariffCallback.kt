package com.evvotix

import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * Resolves with the inspection tariffs converted to an array by ReactConverter. On failure, the
 * ErrorResponse goes to SdkLog.logger.reject instead.
 */
class InspectionTariffCallback(private val promise: Promise) : LibraryCallback<Array<InspectionTariff>, ErrorResponse> {
    override fun onSuccess(result: Array<InspectionTariff>) {
        SdkLog.logger.log("onSuccess getInspectionTariffList")
        SdkLog.logger.resolve(ReactConverter.inspectionTariffsToArray(result), promise)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError getInspectionTariffList. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        SdkLog.logger.reject(errorResponse, promise)
    }
}

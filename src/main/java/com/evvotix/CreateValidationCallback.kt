/*
 * Unlike the promise-based callbacks, this one settles nothing itself. After logging, a successful
 * Int result goes to the onSuccessResponse lambda and an ErrorResponse goes to onErrorResponse;
 * both lambdas come from the caller of MinevelModule.createValidation.
 */
package com.evvotix

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class CreateValidationCallback(
    private val onSuccessResponse: (Int) -> Unit,
    private val onErrorResponse: (ErrorResponse) -> Unit
) : LibraryCallback<Int, ErrorResponse> {

    override fun onSuccess(result: Int) {
        SdkLog.logger.log("onSuccess createValidation")
        onSuccessResponse(result)
    }

    override fun onError(errorResponse: ErrorResponse) {
        SdkLog.logger.log("onError createValidation. Error ${errorResponse.errorCode}: ${errorResponse.errorDescription}")
        onErrorResponse(errorResponse)
    }
}

/*
 * Fetches basket information for the current service and language and returns it through the
 * callback, holding the shared operation lock for the whole call. Card state and token checks run
 * first, and each failure reports an error and returns. The gateway request, the response
 * validity, the body, the execution code and the basket presence are then checked in turn. Only a
 * basket that passes every check reaches the mapper and onSuccess. The finally block releases the
 * lock however the try block exits.
 */
package app.mitero

import app.api.ApiClientHolder
import app.errors.ErrorResponses
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.mapping.BasketMapper
import app.session.PendingActions
import sdk.storage.SdkSettings
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import ticketing.transport.token.isTokenAvailable

internal suspend fun CoroutineScope.fetchBasketInfo(callback: LibraryCallback<BasketInformation, ErrorResponse>) {
    OperationLock.permit.acquire()
    try {

        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        // A missing token has the pending action treated. The next check then reports the network
        // error.
        if (!isTokenAvailable()) {
            PendingActions.treatPendingActionToDo(false)
        }
        if (!isTokenAvailable()) {
            callback.onError(ErrorResponses.fromError(ERROR.NETWORK_ERROR, null))
            return
        }
        // The card state is checked again after the token step, which may have treated pending
        // actions.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        val response = try {
            // If no client instance is set, the resulting exception is caught at the catch below
            // and reported like a failed request.
            val gateway = ApiClientHolder.getSalesGateway(ApiClientHolder.instance!!)
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            val serviceId = SdkSettings.getCurrentSdkServiceId()
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            gateway.getBasketInformation(
                serviceId,
                SdkSettings.getCurrentSdkLanguage()
            ).execute()
        } catch (e: Exception) {
            // Request exceptions are converted by toLibraryError instead of becoming
            // UNKNOWN_ERROR. The return means the outer catch never sees them.
            ErrorLogger.log(e, false)
            callback.onError(ErrorLogger.toLibraryError(e))
            return
        }
        if (!TransportStateChecks.isResponseValid(response)) {
            callback.onError(ErrorResponses.fromError(ERROR.API_ERROR, null))
            return
        }

        val body = response.body()
        if (body == null) {
            callback.onError(ErrorResponses.fromError(ERROR.API_ERROR, null))
            return
        }

        // For example, returnedData with executionCode 3 or null reports fromExecutionCode(3) or
        // fromExecutionCode(null). A code of 0, or no returnedData at all, falls through to the
        // basket check.
        if (body.returnedData != null &&
            (body.returnedData.executionCode == null ||
                    body.returnedData.executionCode != 0)
        ) {
            callback.onError(ErrorResponses.fromExecutionCode(body.returnedData.executionCode))
            return
        }

        val basketInformation = body.basketInformation
        if (basketInformation == null) {
            callback.onError(ErrorResponses.fromError(ERROR.API_ERROR, null))
            return
        }
        callback.onSuccess(BasketMapper.map(basketInformation))
    } catch (e: Exception) {
        // This catches exceptions raised outside the request, for example by the validity checks
        // or the mapper.
        callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
        ErrorLogger.log(e, false)
    } finally {
        OperationLock.permit.release()
    }
}

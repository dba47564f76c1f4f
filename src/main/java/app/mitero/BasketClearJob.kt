/*
 * Clears the server-side basket while holding the shared operation permit. It checks the card
 * state, the token, the response and the execution code in that order, and each check can end the
 * job with its own error. Only when all of them pass does the callback receive 0.
 */
package app.mitero

import app.api.ApiClientHolder
import app.coroutines.OperationLock
import app.dalrelix.TransportStateChecks
import app.errors.createErrorResponse
import app.errors.createErrorResponseFromCode
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import sdk.storage.SdkSettings
import ticketing.transport.token.isTokenAvailable

/**
 * Empties the basket on the server (the job SDKService.clearBasket launches); success is 0.
 * Each failed check reports its error and returns.
 */
class BasketClearJob(private val callback: LibraryCallback<Int, ErrorResponse>) {
    suspend fun run() {
        OperationLock.permit.acquire()
        try {
            // Invalidation is checked before installation, so a card that is both invalidated and
            // not installed gets CARD_INVALIDATED_ERROR.
            if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
            if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
            // Without a token no request is sent, and the caller sees NETWORK_ERROR.
            if (!isTokenAvailable()) { callback.onError(createErrorResponse(ERROR.NETWORK_ERROR, null)); return }
            // A throw while building or executing the call is answered with the exception's own
            // error response, not UNKNOWN_ERROR. This includes a null ApiClientHolder.instance.
            val response = try { ApiClientHolder.salesGateway(ApiClientHolder.instance!!).clearBasket(SdkSettings.getCurrentSdkServiceId(), SdkSettings.getCurrentSdkLanguage()).execute() }
            catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(ErrorLogger.errorResponseFor(e)); return }
            if (!TransportStateChecks.isResponseValid(response)) { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            // A valid response with no body is treated as API_ERROR.
            val body = response.body() ?: run { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            // A missing returnedData counts as success. Any nonzero execution code is passed
            // unchanged to createErrorResponseFromCode.
            if (body.returnedData != null && body.returnedData.executionCode != 0) { callback.onError(createErrorResponseFromCode(body.returnedData.executionCode)); return }
            callback.onSuccess(0)
        } catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(createErrorResponse(ERROR.UNKNOWN_ERROR, e)) }
        finally { OperationLock.permit.release() }
    }
}

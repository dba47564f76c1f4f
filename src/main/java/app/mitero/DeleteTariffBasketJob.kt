/*
 * Deletes a quantity of one tariff from a basket while holding the shared operation permit, so it
 * cannot overlap other jobs that take the same permit. Card state and token are checked around the
 * pending-action step, then the sales gateway call runs and its body is validated in stages. Each
 * failing stage reports one ERROR to the callback and returns early.
 */
package app.mitero

import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.errors.createErrorResponse
import app.errors.createErrorResponseFromCode
import app.logging.ErrorLogger
import app.mapping.BasketMapper
import app.api.ApiClientHolder
import app.session.PendingActions
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import sdk.storage.SdkSettings
import ticketing.transport.token.isTokenAvailable

class DeleteTariffBasketJob(private val callback: LibraryCallback<BasketInformation, ErrorResponse>, private val basketId: String, private val tariffIndex: Int, private val quantity: Int) {
    /**
     * The first failing check decides the error: invalidated card, not installed, missing token,
     * the card checks again, then transport or API errors.
     */
    suspend fun run() {
        // The permit taken here is given back in the finally block on every path.
        OperationLock.permit.acquire()
        try {
            if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
            if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
            // The pending action is treated only when no token is available, and this happens
            // before the second token check.
            if (!isTokenAvailable()) { PendingActions.treatPendingActionToDo(false) }
            // The token is read again so that any change made by the pending-action step counts;
            // if there is still none, no request is sent.
            if (!isTokenAvailable()) { callback.onError(createErrorResponse(ERROR.NETWORK_ERROR, null)); return }
            if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
            if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
            // A failure here, including a null ApiClientHolder.instance failing the !! check, is
            // mapped by ErrorLogger.errorResponseFor rather than reported as UNKNOWN_ERROR.
            val response = try { val gateway = ApiClientHolder.salesGateway(ApiClientHolder.instance!!); gateway.deleteTariffBasket(SdkSettings.getCurrentSdkServiceId(), SdkSettings.getCurrentSdkLanguage(), basketId, tariffIndex, quantity).execute() }
            catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(ErrorLogger.errorResponseFor(e)); return }
            if (!TransportStateChecks.isResponseValid(response)) { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            val body = response.body() ?: run { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            // A null returnedData is accepted. For example, executionCode 3 becomes
            // createErrorResponseFromCode(3), while 0 falls through to the basket check.
            if (body.returnedData != null && body.returnedData.executionCode != 0) { callback.onError(createErrorResponseFromCode(body.returnedData.executionCode)); return }
            val info = body.basketInformation ?: run { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            callback.onSuccess(BasketMapper.mapBasketInformationRESPToBasketInformation(info))
        } catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(createErrorResponse(ERROR.UNKNOWN_ERROR, e)) }
        finally { OperationLock.permit.release() }
    }
}

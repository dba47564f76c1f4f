/*
 * Sends a basket to the sales gateway and reports the resulting BasketInformation through the
 * callback. SetBasketCoroutine only holds the arguments, and its run() opens a coroutine scope to
 * call the extension function. The function holds the shared permit for its whole duration. It
 * checks the card state, tries a pending action once when no token is available, and checks the
 * card state again. Only then does it run the request and validate the response, the body and the
 * execution code before mapping the result.
 */
package app.mitero

import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.mapping.BasketMapper
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.session.PendingActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import app.api.ApiClientHolder
import sdk.storage.SdkSettings
import ticketing.transport.token.isTokenAvailable

/** The job SDKService.setBasket launches: it runs [setBasketCoroutine]. */
class SetBasketCoroutine(private val callback: LibraryCallback<BasketInformation, ErrorResponse>, private val basketElements: Array<BasketElement>) {
    /**
     * coroutineScope supplies the CoroutineScope receiver the extension needs and returns only
     * after it completes.
     */
    suspend fun run() = coroutineScope { setBasketCoroutine(callback, basketElements) }
}

suspend fun CoroutineScope.setBasketCoroutine(callback: LibraryCallback<BasketInformation, ErrorResponse>, basketElements: Array<BasketElement>) {
    // Serialize access through the shared mutex; it is released in finally
    OperationLock.permit.acquire()
    try {
        if (TransportStateChecks.isInvalidated()) {
            // These errors are built with withCause and a null cause, unlike the other file's
            // ErrorResponses.of.
            callback.onError(ErrorResponses.withCause(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.withCause(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        // The pending action is treated once when no token is available. If a token is still
        // missing afterwards, it is reported as a network error.
        if (!isTokenAvailable()) {
            PendingActions.treatPendingActionToDo(false)
        }
        if (!isTokenAvailable()) {
            callback.onError(ErrorResponses.withCause(ERROR.NETWORK_ERROR, null))
            return
        }
        // The card checks are repeated because treatPendingActionToDo may have run in between, so
        // a state change there is caught before the network call.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.withCause(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.withCause(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        val response = try {
            // The request runs with execute() inside the coroutine, so the permit stays held until
            // the response arrives; a null ApiClientHolder.instance throws here and lands in the
            // inner catch.
            ApiClientHolder.salesGateway(ApiClientHolder.instance!!).setBasket(SdkSettings.getCurrentSdkServiceId(), SdkSettings.getCurrentSdkLanguage(), BasketMapper.toRequest(basketElements)).execute()
        } catch (ex: Exception) {
            // Failures of the call itself are converted through toLibraryError instead of becoming
            // UNKNOWN_ERROR.
            ErrorLogger.logError(ex, false)
            callback.onError(ErrorLogger.toLibraryError(ex))
            return
        }
        if (!TransportStateChecks.isResponseValid(response)) {
            callback.onError(ErrorResponses.withCause(ERROR.API_ERROR, null))
            return
        }
        val body = response.body()
        if (body == null) {
            callback.onError(ErrorResponses.withCause(ERROR.API_ERROR, null))
            return
        }
        // A null or 0 execution code passes; any other value, for example 5, is turned into an
        // error by fromExecutionCode(5).
        if (body.returnedData?.executionCode != null && body.returnedData.executionCode != 0) {
            callback.onError(ErrorResponses.fromExecutionCode(body.returnedData.executionCode))
            return
        }
        val basketInfo = body.basketInformation
        // A missing basketInformation still counts as success and yields a default
        // BasketInformation.
        callback.onSuccess(basketInfo?.let { BasketMapper.toShared(it) } ?: BasketInformation())
    } catch (ex: Exception) {
        // This catches failures outside the request, such as settings lookups, request mapping,
        // response mapping and the callback.
        ErrorLogger.logError(ex, false)
        callback.onError(ErrorResponses.withCause(ERROR.UNKNOWN_ERROR, ex))
    } finally {
        // Releasing here pairs with the acquire above on every return path.
        OperationLock.permit.release()
    }
}

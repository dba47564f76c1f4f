/*
 * Sends an order status update to the backend and turns the reply into basket information for a
 * library callback. UpdateOrderStatusJob only carries the arguments and forwards them to
 * updateOrderStatus. That function holds the shared operation permit for its whole run. It checks
 * card state, treats pending actions, requires a token, checks the state again, and then calls the
 * gateway with the current service id and language. The reply must pass response-validity, body
 * and execution-code checks before its tariffs are mapped, and a reply without a basket counts as
 * success with null.
 */
package app.mitero

import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.logging.ErrorLogger
import app.api.ApiClientHolder
import app.errors.ErrorResponses
import app.session.PendingActions
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import sdk.storage.SdkSettings
import ticketing.transport.tariffs.TariffMapper
import ticketing.transport.token.isTokenAvailable

/** The job SDKService.updateStatusOrder launches: it runs [updateOrderStatus]. */
class UpdateOrderStatusJob(private val callback: LibraryCallback<BasketInformation, ErrorResponse>, private val orderStatus: Int, private val orderAction: Int, private val orderId: String?, private val transactionId: String?, private val cardNumber: String?) {
    /**
     * Suspends until updateOrderStatus finishes; the outcome is delivered only through the stored
     * callback.
     */
    suspend fun run() = updateOrderStatus(callback, orderStatus, orderAction, orderId, transactionId, cardNumber)
}

internal suspend fun updateOrderStatus(
    callback: LibraryCallback<BasketInformation, ErrorResponse>,
    orderStatus: Int,
    orderAction: Int,
    orderId: String?,
    transactionId: String?,
    cardNumber: String?
) {
    // Serializes access; released in finally
    OperationLock.permit.acquire()
    try {
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        // Treated before any network work.
        PendingActions.treatPendingActionToDo(false)

        if (!isTokenAvailable()) {
            callback.onError(ErrorResponses.of(ERROR.NETWORK_ERROR, null))
            return
        }
        // The state is checked again after pending actions are treated and the token check, so a
        // change in between still stops the request.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        // Failures in this inner block are mapped by ErrorLogger.toError and return early, so they
        // never reach the outer UNKNOWN_ERROR handler.
        val res = try {
            val api = ApiClientHolder.instance!!.gateway()
            // SdkSettings.instance is created if it is null before the service id and the language
            // are read.
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val serviceId = SdkSettings.getCurrentSdkServiceId()
            if (SdkSettings.instance == null) SdkSettings.instance = SdkSettings()
            val language = SdkSettings.getCurrentSdkLanguage()
            // execute() runs the request synchronously, so this coroutine waits for the reply
            // while still holding the permit.
            api.updateStatusOrder(
                serviceId, language, orderStatus, orderAction, orderId, transactionId, cardNumber
            ).execute()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorLogger.toError(e))
            return
        }

        // An invalid response is reported as API_ERROR with no cause attached.
        if (!TransportStateChecks.isResponseValid(res)) {
            callback.onError(ErrorResponses.of(ERROR.API_ERROR, null))
            return
        }

        val body = res.body()
        if (body == null) {
            callback.onError(ErrorResponses.of(ERROR.API_ERROR, null))
            return
        }

        // ===== Validate ExecutionCode =====
        body.returnedData?.let { returnedData ->
            val code = returnedData.executionCode
            // Only an execution code of exactly 0 passes, while null or any other value such as 3
            // goes to fromExecutionCode. Because let is inline, this return leaves
            // updateOrderStatus, and a null returnedData skips the check entirely.
            if (code == null || code != 0) {
                callback.onError(ErrorResponses.fromExecutionCode(returnedData.executionCode))
                return
            }
        }

        // ===== Basket Information (Nullable) =====
        val backendBasket = body.basketInformation
        // A missing basket is success, and the callback receives null rather than an empty
        // BasketInformation.
        if (backendBasket == null) {
            // ✅ Success without basket
            callback.onSuccess(null)
            return
        }

        // ===== Map Tariffs =====
        val mappedTariffs =
            backendBasket.tariffs?.map { TariffMapper.map(it) }?.toTypedArray()

        // tariffs stays null when the backend sends none, and transactionId and
        // authorizationNumber come from the body, not from the basket.
        val sdkBasket = BasketInformation(
            tariffs = mappedTariffs,
            transactionId = body.transactionId,
            authorizationNumber = body.authorizationNumber
        )

        // ✅ Success with basket
        callback.onSuccess(sdkBasket)
    } catch (t: Exception) {
        // Exceptions raised after the request, such as those from tariff mapping or the callback
        // itself, are reported as UNKNOWN_ERROR with the cause.
        ErrorLogger.log(t, false)
        callback.onError(ErrorResponses.of(ERROR.UNKNOWN_ERROR, t))
    } finally {
        // Released on every exit path, including the returns inside the inner catch and the let
        // block.
        OperationLock.permit.release()
    }
}

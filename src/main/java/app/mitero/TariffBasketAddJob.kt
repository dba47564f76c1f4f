/*
 * Runs one basket addition under the shared operation permit. It checks state and token first,
 * then makes one synchronous sales-gateway call, then checks the response before mapping its
 * basket for the caller. The permit is released in finally on every path, including the early
 * returns.
 */
package app.mitero

import app.api.ApiClientHolder
import app.coroutines.OperationLock
import app.dalrelix.TransportStateChecks
import app.errors.createErrorResponse
import app.errors.createErrorResponseFromCode
import app.logging.ErrorLogger
import app.mapping.BasketMapper
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import sdk.storage.SdkSettings
import ticketing.transport.token.isTokenAvailable

/**
 * Adds a quantity of one article to the basket (the job SDKService.addTariffToBasket launches)
 * and reports the basket the server returns. Each failed check reports its error and returns.
 */
class TariffBasketAddJob(private val callback: LibraryCallback<BasketInformation, ErrorResponse>, private val articleCode: String, private val domainNumber: Int, private val numberOfCompanion: Int) {
    suspend fun run() {
        // Acquired before the try, so the release in finally only pairs with a permit this job
        // actually holds.
        OperationLock.permit.acquire()
        try {
            // The checks run in this order, so an invalidated card reports CARD_INVALIDATED_ERROR
            // even when it is also not installed or has no token.
            if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
            if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
            if (!isTokenAvailable()) { callback.onError(createErrorResponse(ERROR.NETWORK_ERROR, null)); return }
            // An exception thrown by the call, such as an I/O failure, is logged and mapped by
            // ErrorLogger here rather than falling to the outer UNKNOWN_ERROR catch.
            val response = try { ApiClientHolder.salesGateway(ApiClientHolder.instance!!).addTariffBasket(SdkSettings.getCurrentSdkServiceId(), SdkSettings.getCurrentSdkLanguage(), articleCode, domainNumber, numberOfCompanion).execute() }
            catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(ErrorLogger.errorResponseFor(e)); return }
            if (!TransportStateChecks.isResponseValid(response)) { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            val body = response.body() ?: run { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            // A nonzero execution code wins over any basket in the body, and a missing
            // returnedData counts as success.
            if (body.returnedData != null && body.returnedData.executionCode != 0) { callback.onError(createErrorResponseFromCode(body.returnedData.executionCode)); return }
            val info = body.basketInformation ?: run { callback.onError(createErrorResponse(ERROR.API_ERROR, null)); return }
            callback.onSuccess(BasketMapper.toShared(info))
        } catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(createErrorResponse(ERROR.UNKNOWN_ERROR, e)) }
        finally { OperationLock.permit.release() }
    }
}

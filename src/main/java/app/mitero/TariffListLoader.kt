/*
 * Loads the tariff list under the shared operation permit. It checks card state, treats the
 * pending action, checks card state again and then the token, binds the service to the application
 * context, and passes the callback to the SDK service's getTariffListWithoutPendingAction. Each
 * failing check reports its ERROR and returns before anything is bound.
 */
package app.mitero

import app.binding.ServiceBinder
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.errors.createErrorResponse
import app.logging.ErrorLogger
import app.session.PendingActions
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import ticketing.transport.token.isTokenAvailable

class TariffListLoader(private val service: SDKService, private val callback: LibraryCallback<TariffList, ErrorResponse>) {
    suspend fun run() {
        // The permit taken here is given back in the finally block on every path.
        OperationLock.permit.acquire()
        try {
            // The inner try reports UNKNOWN_ERROR for exceptions from the checks and the SDK call.
            // The outer try only guarantees the permit is released, even if that catch throws.
            try {
                if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
                if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
                // Unlike the basket job, this treats the pending action every time, before the
                // token is checked.
                PendingActions.treatPendingActionToDo(false)
                // Card state is checked again after the pending action is treated.
                if (TransportStateChecks.isInvalidated()) { callback.onError(createErrorResponse(ERROR.CARD_INVALIDATED_ERROR, null)); return }
                if (TransportStateChecks.isNotInstalled()) { callback.onError(createErrorResponse(ERROR.CARD_NOT_INSTALLED, null)); return }
                // The token is checked once, after the pending action, and a missing token is
                // reported as NETWORK_ERROR.
                if (!isTokenAvailable()) { callback.onError(createErrorResponse(ERROR.NETWORK_ERROR, null)); return }
                val appContext = service.context.applicationContext
                // A bind failure is only logged, and the tariff request still goes ahead.
                try { ServiceBinder.bind(appContext) } catch (e: Exception) { ErrorLogger.log(e, false) }
                // The callback is passed on unchanged, so its result comes from the SDK service
                // rather than from this job.
                service.getTariffListWithoutPendingAction(callback)
            } catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(createErrorResponse(ERROR.UNKNOWN_ERROR, e)) }
        } finally { OperationLock.permit.release() }
    }
}

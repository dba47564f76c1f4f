/*
 * Wraps an Int callback so that a success also unbinds the service from the application context,
 * while errors pass straight through; exceptions on either path are logged.
 */
package app.mitero

import app.binding.ServiceBinder
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

class ReleasingCallback(private val service: SDKService, private val delegate: LibraryCallback<Int, ErrorResponse>) : LibraryCallback<Int, ErrorResponse> {
    override fun onSuccess(result: Int) {
        // The incoming result is discarded and the delegate always receives 0. The unbind runs
        // after it, so a throwing delegate skips the unbind.
        try { delegate.onSuccess(0); val appContext = service.context.applicationContext; ServiceBinder.unbind(appContext) }
        catch (e: Exception) { ErrorLogger.log(e, false) }
    }
    override fun onError(error: ErrorResponse) {
        try { delegate.onError(error) }
        catch (e: Exception) { ErrorLogger.log(e, false) }
    }
}

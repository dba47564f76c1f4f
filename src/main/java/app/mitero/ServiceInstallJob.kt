/*
 * Runs the card installation for an SDKService and binds the service only after the install
 * reports success. An install error skips binding and goes straight to the caller's callback.
 */
package app.mitero

import app.binding.ServiceBinder
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/** SDKService.installService: creates the card, then binds the service to the app. */
internal class ServiceInstallJob(
    private val service: SDKService,
    private val callback: LibraryCallback<Int, ErrorResponse>,
) {
    suspend fun run() {
        ServiceCardJobs.install(object : LibraryCallback<Int, ErrorResponse> {
            override fun onSuccess(result: Int) {
                ServiceBinder.bind(service.context.applicationContext)
                // The caller hears of success only after bind returns, so an exception thrown by
                // bind skips this call.
                callback.onSuccess(result)
            }

            override fun onError(error: ErrorResponse) = callback.onError(error)
        })
    }
}

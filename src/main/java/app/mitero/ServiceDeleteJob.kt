/*
 * Runs the card deletion for an SDKService with the service's context, and sends the outcome
 * through a ReleasingCallback that holds both the service and the caller's callback.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/** SDKService.deleteService: deletes the card, then releases the service (ReleasingCallback). */
internal class ServiceDeleteJob(
    private val service: SDKService,
    private val callback: LibraryCallback<Int, ErrorResponse>,
) {
    suspend fun run() = ServiceCardJobs.delete(service.context, ReleasingCallback(service, callback))
}

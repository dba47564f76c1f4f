/*
 * Lets SDKService run a new CardUpdateJob, with the same callback and remote customer id, as a
 * suspending job.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/** SDKService.createRemoteUser: CardUpdateJob's CREATE action. */
internal class RemoteUserCreateJob(
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
    private val remoteCustomerId: String,
) {
    suspend fun run() = CardUpdateJob(callback, remoteCustomerId).run()
}

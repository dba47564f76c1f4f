/*
 * Lets SDKService run CardUpdateAction for a remote customer id as a suspending job, on a scope
 * that run waits on.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.coroutineScope

/** SDKService.connectRemoteUser: CardUpdateAction's CONNECT action. */
internal class RemoteUserConnectJob(
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
    private val remoteCustomerId: String,
    private val service: SDKService,
) {
    /**
     * run returns only after every coroutine CardUpdateAction launches on this scope has
     * completed.
     */
    suspend fun run() = coroutineScope { CardUpdateAction(callback, remoteCustomerId, service).run(this) }
}

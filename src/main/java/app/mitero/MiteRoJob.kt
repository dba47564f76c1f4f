/*
 * Lets SDKService launch fetchAddOnKey as a suspending job for one add-on service id.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.coroutineScope

/** SDKService.getMiteRoFor's job: delivers the add-on key of [addOnServiceId] (see fetchAddOnKey). */
class MiteRoJob(private val callback: LibraryCallback<AddOnKey, ErrorResponse>, private val addOnServiceId: Int) {
    /**
     * Returns only when every coroutine started in this scope has finished. A child's failure
     * cancels the others.
     */
    suspend fun run() = coroutineScope { fetchAddOnKey(callback, addOnServiceId) }
}

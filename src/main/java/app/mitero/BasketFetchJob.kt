/*
 * Runs fetchBasketInfo with the job's callback as a suspending job.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.coroutineScope

/** The job SDKService.getBasket launches: it runs [fetchBasketInfo]. */
class BasketFetchJob(private val callback: LibraryCallback<BasketInformation, ErrorResponse>) {
    /**
     * coroutineScope returns only when every coroutine started in it has finished. A failing child
     * cancels the others and is rethrown.
     */
    suspend fun run() = coroutineScope { fetchBasketInfo(callback) }
}

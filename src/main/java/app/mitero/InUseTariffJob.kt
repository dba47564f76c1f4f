package app.mitero

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.coroutineScope

/** The tariff in use (the job SDKService.getInUseTariff launches); its body is getInUseTariffCoroutine. */
class InUseTariffJob(private val callback: LibraryCallback<InUseTariff, ErrorResponse>) {
    suspend fun run() = coroutineScope { getInUseTariffCoroutine(callback) }
}

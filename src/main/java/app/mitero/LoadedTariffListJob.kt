package app.mitero

import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import kotlinx.coroutines.CoroutineScope

/**
 * The loaded tariffs of the card (the job SDKService.getLoadedTariffList launches): the tariffs in
 * use are asked for first, so that getLoadedTariffListFor marks them as in use. When that list
 * fails (none in use, or a card error that getLoadedTariffListFor checks again) no tariff is
 * marked.
 */
class LoadedTariffListJob(
    private val service: SDKService,
    private val scope: CoroutineScope,
    private val callback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>,
) {
    fun run() {
        service.getInUseTariffList(scope, object : LibraryCallback<Array<InUseTariff>, ErrorResponse> {
            override fun onSuccess(result: Array<InUseTariff>) = service.getLoadedTariffListFor(result, callback)

            override fun onError(error: ErrorResponse) = service.getLoadedTariffListFor(arrayOf(), callback)
        })
    }
}

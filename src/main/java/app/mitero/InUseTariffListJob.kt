package app.mitero

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/** All the tariffs in use (the job SDKService.getInUseTariffList launches); its body is loadInUseTariffs. */
class InUseTariffListJob(private val callback: LibraryCallback<Array<InUseTariff>, ErrorResponse>) {
    suspend fun run() = loadInUseTariffs(callback)
}

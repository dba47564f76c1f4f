package eu.zensarel.ticketingandroidlibrary.tariff.infra.roomrepository

import androidx.annotation.Keep
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

@Keep
class RoomTariffRepository(private val tariffRepositoryInterface: TariffRepositoryInterface) {

    /**
     * Null when no tariff has this id for this provider. Read errors reach the caller.
     */
    fun getTariffFor(tariffId: String, tariffProvider: Int): SDKTariff? =
        tariffRepositoryInterface.getTariff(tariffId, tariffProvider)

    /**
     * Stores or replaces the tariff; a failure is logged and the tariff is skipped.
     */
    fun insertTariff(tariff: SDKTariff) {
        try {
            tariffRepositoryInterface.insert(tariff)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}

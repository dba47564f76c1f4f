/*
 * Reads the stored purchase history while holding the shared operation permit. Each entry is
 * mapped to a PurchasedTariff, with its tariffs converted through TariffMapper.
 */
package app.mitero

import app.common.DateUtils
import app.coroutines.OperationLock
import app.database.RepositoryProvider
import app.errors.createErrorResponse
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import sdk.storage.SdkSettings
import ticketing.transport.tariffs.TariffMapper

/**
 * Reads the purchases the tariff loads stored for the current service (the job
 * SDKService.getPurchasedHistory launches) and reports them as PurchasedTariffs.
 */
class PurchasedHistoryJob(private val callback: LibraryCallback<Array<PurchasedTariff>, ErrorResponse>) {
    suspend fun run() {
        OperationLock.permit.acquire()
        try {
            // Only entries for the current service id are read. An empty history yields an empty
            // array, not an error.
            val history = RepositoryProvider.instance!!.getPurchasedHistoryRepository().getAllPurchasedHistory(SdkSettings.getCurrentSdkServiceId())
            callback.onSuccess(history.map {
                // If parseDate throws for any one entry, the whole history fails with
                // UNKNOWN_ERROR instead of skipping that entry.
                PurchasedTariff(DateUtils.parseDate(it.purchaseDate), it.tariffs.map { t -> TariffMapper.toTariff(t) }.toTypedArray(),
                    it.transactionId, it.authorizationNumber, it.amount, it.paymentMethod)
            }.toTypedArray())
        } catch (e: Exception) { ErrorLogger.log(e, false); callback.onError(createErrorResponse(ERROR.UNKNOWN_ERROR, e)) }
        finally { OperationLock.permit.release() }
    }
}

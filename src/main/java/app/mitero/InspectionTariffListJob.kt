/*
 * Collects inspection data for every stored validation while holding the shared operation permit.
 * It reuses cardRefused and inspectionTariffOf from InspectionTariffJob.
 */
package app.mitero

import app.coroutines.OperationLock
import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

/**
 * The inspection data of every validated contract of the card still in its travel window (the job
 * SDKService.getInspectionTariffList launches); with none the callback gets
 * NO_VALIDATION_IN_EVENT_DATA.
 */
class InspectionTariffListJob(private val callback: LibraryCallback<Array<InspectionTariff>, ErrorResponse>) {
    suspend fun run() {
        OperationLock.permit.acquire()
        try {
            // cardRefused has already answered the callback when it returns true, so no second
            // answer follows.
            if (cardRefused(callback)) return
            // A null list counts as empty. Rows that inspectionTariffOf rejects are dropped, so
            // three rows with one window passed give two entries.
            val inspectionTariffs = RepositoryProvider.instance!!.getEventDataRepository()
                .getAllEventAndContractsAvailable().orEmpty().mapNotNull { inspectionTariffOf(it) }
            if (inspectionTariffs.isEmpty()) {
                callback.onError(ErrorResponses.of(ERROR.NO_VALIDATION_IN_EVENT_DATA))
                return
            }
            callback.onSuccess(inspectionTariffs.toTypedArray())
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.of(ERROR.UNKNOWN_ERROR, e))
        } finally {
            // Released on every path, including both early returns.
            OperationLock.permit.release()
        }
    }
}

package app.mitero

import app.common.DateUtils
import app.coroutines.OperationLock
import app.dalrelix.TransportStateChecks
import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.validation.EventContractCounter
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * What an inspector is shown for the tariff in use (the job SDKService.getInspectionTariff
 * launches): the last validation's network, TEC QR code and SNCB and De Lijn inspection elements.
 * With no validation still in its travel window the callback gets NO_VALIDATION_IN_EVENT_DATA.
 */
class InspectionTariffJob(private val callback: LibraryCallback<InspectionTariff, ErrorResponse>) {
    suspend fun run() {
        OperationLock.permit.acquire()
        try {
            if (cardRefused(callback)) return
            val inspectionTariff = RepositoryProvider.instance!!.getEventDataRepository().getLastEventAndContract()
                ?.let { inspectionTariffOf(it) }
            if (inspectionTariff == null) {
                callback.onError(ErrorResponses.of(ERROR.NO_VALIDATION_IN_EVENT_DATA))
                return
            }
            callback.onSuccess(inspectionTariff)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.of(ERROR.UNKNOWN_ERROR, e))
        } finally {
            OperationLock.permit.release()
        }
    }
}

/** Sends the card's invalidated or not-installed error to the callback; true when it did. */
internal fun cardRefused(callback: LibraryCallback<*, ErrorResponse>): Boolean {
    val error = when {
        TransportStateChecks.isInvalidated() -> ERROR.CARD_INVALIDATED_ERROR
        TransportStateChecks.isNotInstalled() -> ERROR.CARD_NOT_INSTALLED
        else -> return false
    }
    callback.onError(ErrorResponses.of(error))
    return true
}

/**
 * The inspection data of a stored validation and its contract, or null when the row has no
 * validation, its tariff is not stored, or travelDuration minutes from the first validation have
 * passed (the window the tariff in use has).
 */
internal fun inspectionTariffOf(row: EventContractCounter): InspectionTariff? {
    val event = row.data ?: return null
    val contract = row.contract ?: return null
    val tariff = RepositoryProvider.instance!!.getTariffRepository()
        .getTariffFor(contract.contractTariffId, contract.contractTariffProvider) ?: return null
    val firstValidationDate = DateUtils.parseDate(event.eventDataFirstDateStamp + event.eventDataFirstTimeStamp)
    val endDate = Date(firstValidationDate.time + TimeUnit.MINUTES.toMillis((tariff.travelDuration ?: 0).toLong()))
    if (Date().after(endDate)) return null
    return InspectionTariff(
        networkId = event.eventNetworkId,
        tecQrCodeInspectionElement = event.codeQRData,
        sncbInspectionElements = event.getSncbInspectionElements(),
        delijnInspectionElements = event.getDelijnInspectionElements(),
        contractSerialNumber = contract.contractSerialNumber
    )
}

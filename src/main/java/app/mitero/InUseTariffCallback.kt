package app.mitero

import app.errors.ErrorResponses
import app.logging.ErrorLogger
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.util.concurrent.TimeUnit

/**
 * Receives the tariffs in use for FetchStibBarCodeCoroutine. When the contract [tariffId] is among
 * them and its STIB barcode data is there, the barcode stream starts (the first barcode at once,
 * then one each client data validity period after [timeout]) and [callback] gets the relay the
 * barcodes go to; otherwise [callback] gets NO_VALIDATION_IN_EVENT_DATA.
 */
class InUseTariffCallback(
    private val tariffIndex: Int,
    private val callback: LibraryCallback<BehaviorRelay<String>, ErrorResponse>,
    private val service: SDKService,
    private val tariffId: String,
    private val timeout: Long,
    private val timeUnit: TimeUnit,
) : LibraryCallback<Array<InUseTariff>, ErrorResponse> {
    override fun onSuccess(result: Array<InUseTariff>) {
        try {
            if (result.none { it.contractSerialNumber == tariffId } ||
                !service.checkIfStibBarCodeIsAvailableFor(tariffId, tariffIndex)
            ) {
                callback.onError(ErrorResponses.fromError(ERROR.NO_VALIDATION_IN_EVENT_DATA))
                return
            }
            service.generateStibBarCodeFor(tariffId, tariffIndex, timeout, timeUnit)
            callback.onSuccess(StibBarcodeEventReceiver.relay())
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.fromException(e))
        }
    }

    override fun onError(error: ErrorResponse) {
        callback.onError(error)
    }
}

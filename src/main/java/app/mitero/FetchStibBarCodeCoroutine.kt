/*
 * Starts the STIB barcode request. It asks SDKService for the tariffs in use and hands their
 * answer to an InUseTariffCallback, which is built from this object's fields.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import app.logging.ErrorLogger
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

/**
 * The timeout and unit are only passed on to InUseTariffCallback, which handles the result of the
 * request.
 */
class FetchStibBarCodeCoroutine(private val service: SDKService, private val scope: CoroutineScope, private val tariffIndex: Int, private val callback: LibraryCallback<BehaviorRelay<String>, ErrorResponse>, private val tariffId: String, private val timeout: Long, private val timeUnit: TimeUnit) {
    fun run() {
        try {
            // The barcode result reaches callback only through InUseTariffCallback, never from
            // this method directly.
            service.getInUseTariffList(scope, InUseTariffCallback(tariffIndex, callback, service, tariffId, timeout, timeUnit))
        } catch (e: Exception) {
            // A throw while starting the request is only logged, and callback receives nothing in
            // that case.
            ErrorLogger.log(e, false)
        }
    }
}

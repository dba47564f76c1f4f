package callbacks

import app.logging.AppLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo

/**
 * The background refresh has no caller to answer: ServiceInfoLauncher has already written the new
 * values to the transport file, so the outcome is only logged.
 */
class ServiceInfoUpdateCallback : LibraryCallback<ServiceInfo, ErrorResponse> {
    override fun onSuccess(result: ServiceInfo) {
        AppLogger.log("SERVICE INFO UPDATED ${result.serviceId}")
    }

    override fun onError(error: ErrorResponse) {
        AppLogger.log("SERVICE INFO UPDATE FAILED ${error.errorCode}: ${error.errorDescription}")
    }
}

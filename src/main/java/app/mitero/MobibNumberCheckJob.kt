/*
 * Sends one check request and passes the response through TransportStateChecks.checkResponse. A
 * nonzero execution code is then mapped to an error; otherwise the body's check result and number
 * become MobibInformation. Unlike the card jobs, it takes no operation permit.
 */
package app.mitero

import app.api.ApiClientHolder
import app.dalrelix.TransportStateChecks
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation
import sdk.storage.SdkSettings

/**
 * SDKService.checkMobibNumber: asks the backend whether a MOBIB number (the PTO's internal
 * reference) is known, and which remote customer holds it. No card is needed.
 */
internal class MobibNumberCheckJob(
    private val callback: LibraryCallback<MobibInformation, ErrorResponse>,
    private val ptoInternalReference: String,
) {
    suspend fun run() {
        try {
            // A failure to send or receive is answered with ErrorLogger's error response for that
            // exception. This is separate from the UNKNOWN_ERROR of the outer catch.
            val response = try {
                ApiClientHolder.userGateway().checkMobibNumber(
                    SdkSettings.getCurrentSdkServiceId(),
                    SdkSettings.getCurrentSdkLanguage(),
                    ptoInternalReference,
                ).execute()
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorLogger.toErrorResponse(e))
                return
            }
            // checkResponse is handed the callback. On false this job returns without calling it
            // again.
            if (!TransportStateChecks.checkResponse(response, callback)) return
            // A null body here throws, and the outer catch answers UNKNOWN_ERROR.
            val body = response.body()!!
            val code = body.returnedData?.executionCode
            // A missing returnedData, or code 0, counts as success.
            if (code != null && code != 0) {
                callback.onError(ErrorResponses.fromExecutionCode(code))
                return
            }
            callback.onSuccess(MobibInformation(body.checkResult, body.mobibNumber))
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
        }
    }
}

/*
 * Reports the result of an execution step to the acknowledge gateway with a blocking call,
 * attaching a dump built just before the request. Exceptions, invalid responses and a non-zero
 * executionCode all reach the optional callback as errors, and success delivers 0. report is a
 * callback-less shortcut, so its outcome is only logged. reportExecution sends a ready-made
 * request and ignores the response.
 */
package app.dalrelix

import app.api.ApiClientHolder
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.personalization.CardPersonalization
import sdk.storage.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionREQ
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

internal object ExecutionReporter {
    /**
     * Runs on the caller's thread and blocks until the HTTP call completes; with no callback, any
     * outcome is only logged or dropped.
     */
    fun sendExecutionResult(
        resultCode: Int,
        step: String,
        detail: String?,
        dumpType: Int,
        callback: LibraryCallback<Int, ErrorResponse>? = null
    ) {
        try {
            // The dump is built first and may be null, in which case null is passed to the gateway
            // as is.
            val response = try {
                val gateway = ApiClientHolder.instance!!.acknowledgeGateway(forceNewInstance = false)
                gateway.executionResult(
                    SdkSettings.getCurrentSdkServiceId(),
                    SdkSettings.getCurrentSdkLanguage(),
                    resultCode,
                    step,
                    detail,
                    DumpBuilder.buildDump(dumpType)
                ).execute()
            } catch (e: Exception) {
                // Any exception while building or sending the request goes to the callback as an
                // error derived from it, and the checks below are skipped.
                ErrorLogger.logException(e, showMessage = false)
                callback?.onError(ErrorLogger.toError(e))
                return
            }

            // A failed or empty response gives the callback API_ERROR, once.
            if (!TransportStateChecks.isResponseValid(response)) {
                callback?.onError(ErrorResponses.createError(ERROR.API_ERROR, null))
                return
            }

            val body = response.body()
            if (body == null) {
                callback?.onError(ErrorResponses.createError(ERROR.API_ERROR, null))
                return
            }

            // A response without returnedData counts as success; only a non-zero executionCode,
            // for example 3, turns into API_ERROR.
            val rd = body.returnedData
            if (rd != null && rd.executionCode != 0) {
                callback?.onError(ErrorResponses.createError(ERROR.API_ERROR, null))
                return
            }

            callback?.onSuccess(0)
        } catch (e: Exception) {
            // This also catches an exception thrown by onSuccess, so such a callback would then
            // also receive UNKNOWN_ERROR.
            ErrorLogger.logException(e, false)
            val libErr = ErrorResponses.createError(ERROR.UNKNOWN_ERROR, e)
            callback?.onError(libErr)
        }
    }

    /**
     * Reports a step of a card personalization, with the dump that personalization takes; the
     * outcome is only logged.
     */
    fun report(executionResultCode: Int, executionStep: String, personalizationType: CardPersonalization) =
        sendExecutionResult(executionResultCode, executionStep, null, personalizationType.dumpType)

    /**
     * No callback and no response checks: only an exception is noticed, and it is logged.
     */
    fun reportExecution(executionREQ: ExecutionREQ) {
        try {
            val gateway = ApiClientHolder.instance!!.acknowledgeGateway(forceNewInstance = false)
            gateway.executionResultFor(executionREQ).execute()
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }
}

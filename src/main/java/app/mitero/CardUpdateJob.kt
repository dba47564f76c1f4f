/*
 * Runs one remote card update under the shared operation lock and reports the result through the
 * callback. run takes the lock and hands control to execute, which checks transport state and
 * token, sends a CREATE user action for cardId, rejects failed or empty responses, and writes the
 * returned card data to the repositories. Failures found along the way end execute early through
 * callback.onError. A success is recorded with ExecutionReporter and the preferences before
 * onSuccess.
 */
package app.mitero

import app.dalrelix.ExecutionReporter
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.database.RepositoryProvider
import app.logging.ErrorLogger
import app.personalization.CardPersonalization
import app.errors.ErrorResponses
import app.session.PendingActions
import app.api.ApiClientHolder
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import ticketing.transport.token.isTokenAvailable

/**
 * One-shot card-update action.
 *
 * Sends a CREATE user-action to the backend, normalises execution-result codes,
 * persists environment/holder, event-data, counter, and contract updates from
 * the response, and reports the execution result.
 */
internal class CardUpdateJob(
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
    private val cardId: String,
) {

    suspend fun run() {
        // Taken before the try: a job cancelled while it waits holds no lock for finally to release.
        OperationLock.permit.acquire()
        try {
            execute()
        } catch (e: Exception) {
            // This catches anything execute throws that it does not handle itself, such as a null
            // RepositoryProvider.instance while writing card data, and reports it as
            // UNKNOWN_ERROR.
            callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
            ErrorLogger.log(e, false)
        } finally {
            // Releases the lock taken above
            OperationLock.permit.release()
        }
    }

    /**
     * The checks run in a fixed order: invalidated, then not installed, then token. They run a
     * second time because treating the pending action may change that state.
     */
    private fun execute() {
        // Early transport-state checks
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        // Token availability
        if (!isTokenAvailable()) {
            // The pending action is treated. The job goes on and fails with NETWORK_ERROR below if
            // the token is still unavailable.
            PendingActions.treatPendingActionToDo(false)
        }

        // Re-check after token updates
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }
        if (!isTokenAvailable()) {
            callback.onError(ErrorResponses.fromError(ERROR.NETWORK_ERROR, null))
            return
        }

        // A thrown request error is logged and turned into an error response here, so run never
        // sees it.
        val response = try {
            ApiClientHolder.userGateway().remoteUserAction(
                serviceId = SdkSettings.getCurrentSdkServiceId(),
                language = SdkSettings.getCurrentSdkLanguage(),
                actionStep = "CREATE",
                remoteCustomerId = cardId,
            ).execute()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorLogger.toErrorResponse(e))
            return
        }

        // An invalid response and a missing body both end with code 73.
        if (!TransportStateChecks.isResponseValid(response)) {
            callback.onError(ErrorResponses.fromCode(73, null))
            return
        }
        val resp = response.body() ?: run {
            callback.onError(ErrorResponses.fromCode(73, null))
            return
        }

        // Normalise execution code; a missing or non-zero code is a failure
        resp.returnedData?.let { returnedData ->
            if (returnedData.executionCode != 0) {
                // A null code skips the remap but still takes the failure path, so
                // fromExecutionCode gets null. A null returnedData skips this block entirely, and
                // the card data is then written as on success.
                if (returnedData.executionCode != null) {
                    // For example, 2003 becomes 71, and any other non-zero code, such as 500,
                    // becomes 73.
                    val newCode = when (returnedData.executionCode) {
                        2013 -> 70
                        2003 -> 71
                        2018 -> 72
                        else -> 73
                    }
                    // The remapped value is written back into the response object before it is
                    // turned into the error below.
                    returnedData.executionCode = newCode
                }

                // The FAILURE report is made before the callback, so it is recorded even if the
                // caller reacts to the error at once.
                ExecutionReporter.report(
                    executionResultCode = ExecutionResultCode.FAILURE.code,
                    executionStep = ExecutionResultStep.CARD_UPDATE.step,
                    personalizationType = CardPersonalization.PERSO,
                )

                callback.onError(ErrorResponses.fromExecutionCode(returnedData.executionCode))
                return
            }
        }

        // Persist updated card data
        val cardInfo = resp.cardInformation?.applicationTransportList
        if (!cardInfo.isNullOrEmpty()) {
            // Each entry writes its data in this order: environment and holder, events, counters,
            // contracts. If a later write throws, entries already written stay stored.
            cardInfo.forEach { appInfo ->
                appInfo.envAndHolderInformation?.let { envInfo ->
                    RepositoryProvider.instance!!.environmentAndHolderRepository.insertOrUpdate(
                        envInfo, SdkSettings.getCurrentSdkServiceId()
                    )
                }
                appInfo.eventDataList?.forEach { event ->
                    RepositoryProvider.instance!!.getEventDataRepository().updateEventData(event)
                }
                appInfo.counterList?.forEach { counter ->
                    RepositoryProvider.instance!!.getCountersRepository().updateCounter(counter)
                }
                appInfo.contractList?.forEach { contract ->
                    RepositoryProvider.instance!!.contractsRepository.updateContract(contract)
                }
            }
        }

        // The card id is stored as the remote customer id only after every write has finished
        // without throwing.
        SdkPreferences.setRemoteCustomerId(cardId)

        ExecutionReporter.report(
            executionResultCode = ExecutionResultCode.SUCCESS.code,
            executionStep = ExecutionResultStep.CARD_UPDATE.step,
            personalizationType = CardPersonalization.PERSO,
        )

        // onSuccess is reached only when no earlier step has already reported an error.
        callback.onSuccess(true)
    }
}

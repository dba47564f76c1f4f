/*
 * Runs a card update for one user under a shared lock: it checks the transport state, treats
 * pending actions, checks again, then sends a "CONNECT" remote user action through the user
 * gateway. A failed request, an invalid response or a nonzero execution code becomes an error on
 * the callback. Otherwise, each returned transport application's holder data, events, counters and
 * contracts are written to the local repositories. Every path that gets past the checks ends by
 * requesting the tariff list with a TariffListCallback that wraps the same callback.
 */
package app.mitero

import app.api.ApiClientHolder
import app.dalrelix.ExecutionReporter
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import ticketing.transport.token.isTokenAvailable
import app.database.RepositoryProvider
import app.logging.ErrorLogger
import app.personalization.CardPersonalization
import app.errors.ErrorResponses
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import app.session.PendingActions
import sdk.storage.SdkSettings

internal class CardUpdateAction(
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
    private val userId: String,
    private val sdkService: SDKService
) {

    suspend fun run(scope: CoroutineScope) {
        // The lock is held for the whole update and always released afterwards
        OperationLock.permit.acquire()
        try {
            performUpdate()
        } catch (e: Exception) {
            callback.onError(
                ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e)
            )
            ErrorLogger.log(e, false)
        } finally {
            OperationLock.permit.release()
        }
    }

    private suspend fun performUpdate() {
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        // The pending action is treated before the second round of checks.
        PendingActions.treatPendingActionToDo(false)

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

        val response: Response<RemoteUserActionRESP> = try {
            // ApiClientHolder.instance must already be set, while SdkSettings is created on demand
            // so the service id and language reads below have an instance.
            val gateway = ApiClientHolder.userGateway(ApiClientHolder.instance!!)
            if (SdkSettings.instance == null) {
                SdkSettings.instance = SdkSettings()
            }
            // execute() sends the request synchronously, and anything it throws is logged and
            // mapped by ErrorLogger.toError rather than reaching run's generic handler.
            gateway.remoteUserAction(
                SdkSettings.getCurrentSdkServiceId(),
                SdkSettings.getCurrentSdkLanguage(),
                "CONNECT",
                userId
            ).execute()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorLogger.toError(e))
            return
        }

        // An invalid response and a missing body both report code 83.
        if (!TransportStateChecks.isResponseValid(response)) {
            callback.onError(ErrorResponses.fromCode(83, null))
            return
        }

        val body = response.body()
        if (body == null) {
            callback.onError(ErrorResponses.fromCode(83, null))
            return
        }

        // Any returned execution code other than 0, including a missing one, is a failure
        val returnedData = body.returnedData
        // A null returnedData counts as success, so processing goes on to the card information.
        if (returnedData != null && returnedData.executionCode != 0) {
            if (returnedData.executionCode != null) {
                // Server codes are remapped before reporting, so 2013 becomes 80 and any unlisted
                // code such as 5000 becomes 83, while a null code stays null.
                returnedData.executionCode = when (returnedData.executionCode) {
                    2013 -> 80
                    2012 -> 81
                    2018 -> 82
                    else -> 83
                }
            }
            // The failure is reported for the card update step before the callback hears of it.
            ExecutionReporter.report(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.CARD_UPDATE.step,
                CardPersonalization.PERSO,
            )
            callback.onError(ErrorResponses.fromExecutionCode(returnedData.executionCode))
            return
        }

        val applications = body.cardInformation?.applicationTransportList
        // With no applications, nothing is stored and the tariff list is requested directly.
        if (applications.isNullOrEmpty()) {
            sdkService.getTariffListWithoutPendingAction(
                TariffListCallback(userId, callback)
            )
            return
        }

        body.cardInformation?.applicationTransportList?.forEach { app ->
            app.envAndHolderInformation?.let {
                val repository = RepositoryProvider.instance!!.environmentAndHolderRepository
                if (SdkSettings.instance == null) {
                    SdkSettings.instance = SdkSettings()
                }
                // Holder information is written before envAndHolder is read below, so the provider
                // fallback sees the data just stored for this application.
                repository.insertOrUpdate(it, SdkSettings.getCurrentSdkServiceId())
            }

            app.eventDataList?.forEach {
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(it)
            }

            app.counterList?.forEach {
                RepositoryProvider.instance!!.getCountersRepository().updateCounter(it)
            }

            val envAndHolder = RepositoryProvider.instance!!
                .environmentAndHolderRepository
                .environmentAndHolder

            // If no environment and holder record exists, the fallback provider is 4.
            val retrievedProvider = envAndHolder?.envApplicationIssuerId ?: 4

            app.contractList?.forEach { contract ->
                if (contract.contractTariffProvider == 0) {
                    // Only contracts whose provider is 0 are changed, and all others keep their
                    // value.
                    contract.contractTariffProvider = retrievedProvider
                }
                RepositoryProvider.instance!!.contractsRepository.updateContract(contract)
            }
        }

        // This is reached only after every application has been stored, and the tariff list
        // request receives the original callback.
        sdkService.getTariffListWithoutPendingAction(
            TariffListCallback(userId, callback)
        )
    }
}

/*
 * Runs four blocking server operations on a card (invalidation, tariff load, contract push and
 * card update), each through an install or sales gateway called with the current service id and
 * language from SdkSettings. Each copies the returned contracts, event data and counters into the
 * local repositories, and some also copy holder information. Each reports its outcome to
 * ExecutionResultReporter with a step and a fixed number. Every path reads
 * ApiClientHolder.instance and RepositoryProvider.instance with !!, so both must be set before any
 * call. Only loadTariff notifies a caller, through its LibraryCallback; the other three end in a
 * report or a log entry.
 */
package app.dalrelix

import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.infra.httpgateway.HttpInstallGateway
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway.HttpSalesGateway
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.api.ApiClientHolder
import app.database.RepositoryProvider
import retrofit2.Response
import sdk.storage.SdkSettings
import app.personalization.CardPersonalization

object CardOperations {

    /**
     * Asks the server to invalidate the card. On a zero execution code it stores every returned
     * transport's data, marks the transport entity INVALIDATE and reports success with number 5.
     * Any thrown exception, including a null holder instance, is only logged with false, so that
     * path sends no CARD_INVALIDATION report at all.
     */
    fun invalidateCard() {
        try {
            val installGateway: HttpInstallGateway = ApiClientHolder.installGateway(ApiClientHolder.instance!!)
            val serviceId: Int = SdkSettings.getCurrentSdkServiceId()
            val language: String = SdkSettings.getCurrentSdkLanguage()
            val responseInvalidateCard = installGateway.invalidateCard(serviceId, language).execute()

            // A missing body or returnedData makes the safe-call chain yield null, and null != 0
            // is true. So an absent body, an absent code and a code such as 2 all take the failure
            // report with number 5.
            if (!TransportStateChecks.isResponseValid(responseInvalidateCard)
                || responseInvalidateCard.body()?.returnedData?.executionCode == null
                || responseInvalidateCard.body()?.returnedData?.executionCode != 0
            ) {
                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardPersonalization.PERSO,
                    5
                )
                return
            }

            val invalidateCardResponse = responseInvalidateCard.body()
            // Gives body a non-null type for the loop below; it reports the same failure as the
            // check above.
            if (invalidateCardResponse == null) {
                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_INVALIDATION.step,
                    CardPersonalization.PERSO,
                    5
                )
                return
            }

            val transportApplicationList = invalidateCardResponse.applicationTransportList

            // A null transport list skips the loop but still reaches the INVALIDATE update and the
            // success report. Inside each transport, null lists are skipped one by one.
            transportApplicationList?.forEach { transport ->
                val env = transport.envAndHolderInformation
                if (env != null) {
                    // Holder information is saved under the transport's own serviceId, falling
                    // back to the current SDK service id when that field is null.
                    RepositoryProvider.instance!!.environmentAndHolderRepository.insertOrUpdate(env,
                        transport.serviceId ?: SdkSettings.getCurrentSdkServiceId()
                    )
                }

                transport.contractList?.forEach {
                    RepositoryProvider.instance!!.contractsRepository.updateContract(it)
                }

                transport.eventDataList?.forEach {
                    RepositoryProvider.instance!!.getEventDataRepository().updateEventData(it)
                }

                transport.counterList?.forEach {
                    RepositoryProvider.instance!!.getCountersRepository().updateCounter(it)
                }
            }

            // Runs only after every returned transport has been written, so a repository exception
            // in the loop leaves the status unchanged and sends no report.
            RepositoryProvider.instance!!.transportRepository.updateStatusForTransportEntity(
                TransportStatusEnum.INVALIDATE.code
            )

            ExecutionResultReporter.report(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.CARD_INVALIDATION.step,
                CardPersonalization.PERSO,
                5
            )
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
    /**
     * Loads a bought tariff onto the card for transactionId. Each failure records a FAILURE
     * transaction status, reports TARIFF_LOAD failure with number 2 and calls onError. On success
     * it records purchase history, stores contracts, counters and event data, then hands the
     * callback to the acknowledge step instead of calling it directly.
     */
    fun loadTariff(
        transactionId: String,
        tariffId: Int,
        authorizationNumber: String,
        library_callback: LibraryCallback<Int, ErrorResponse>?
    ) {
        // Catches anything thrown after the request returns, including the first() call on an
        // empty contract list and any repository error.
        try {
            // A failing request is reported to the callback as it is
            val loadTariffResponse: Response<LoadTariffRESP> = try {
                val salesGateway: HttpSalesGateway = ApiClientHolder.salesGateway(ApiClientHolder.instance!!)

                val serviceId: Int = SdkSettings.getCurrentSdkServiceId()

                val language: String = SdkSettings.getCurrentSdkLanguage()

                salesGateway
                    .loadTariff(serviceId, language, authorizationNumber, transactionId, tariffId)
                    .execute()
            } catch (e: Exception) {
                // The return inside this catch exits loadTariff itself, not just the try
                // expression. Unlike the other failure paths, this one writes no FAILURE
                // transaction status and sends no execution result report.
                ErrorLogger.log(e, false)
                library_callback?.onError(ErrorLogger.toLibraryError(e))
                return
            }

            // A response that fails the shared validity check is mapped to ERROR.API_ERROR; server
            // detail is not passed on.
            if (!TransportStateChecks.isResponseValid(loadTariffResponse)) {
                RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                    TransactionStatusDbEntity(
                        transactionId = transactionId, transactionState = TransactionStateEnum.FAILURE.getCode()
                    )
                )

                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.TARIFF_LOAD.step,
                    CardPersonalization.PERSO,
                    2
                )

                library_callback?.onError(ErrorResponses.create(ERROR.API_ERROR, null))
                return
            }

            val loadTariffResponseBody = loadTariffResponse.body()

            // A valid response with no body is treated the same as an invalid response.
            if (loadTariffResponseBody == null) {
                RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                    TransactionStatusDbEntity(
                        transactionId = transactionId, transactionState = TransactionStateEnum.FAILURE.getCode()
                    )
                )

                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.TARIFF_LOAD.step,
                    CardPersonalization.PERSO,
                    2
                )

                library_callback?.onError(ErrorResponses.create(ERROR.API_ERROR, null))
                return
            }

            // When returnedData is absent, the body is accepted and processing continues. Only a
            // present returnedData with a null or non-zero code fails; a code of 3, for example,
            // becomes ErrorResponses.fromExecutionCode(3).
            if (loadTariffResponseBody.returnedData != null) {
                if (loadTariffResponseBody.returnedData?.executionCode == null ||
                    loadTariffResponseBody.returnedData?.executionCode != 0
                ) {
                    RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                        TransactionStatusDbEntity(
                            transactionId = transactionId, transactionState = TransactionStateEnum.FAILURE.getCode()
                        )
                    )

                    ExecutionResultReporter.report(
                        ExecutionResultCode.FAILURE.code,
                        ExecutionResultStep.TARIFF_LOAD.step,
                        CardPersonalization.PERSO,
                        2
                    )

                    library_callback?.onError(
                        ErrorResponses.fromExecutionCode(loadTariffResponseBody.returnedData!!.executionCode)
                    )
                    return
                }
            }

            RepositoryProvider.instance!!.getTariffRepository().let { tariffRepo ->
                val purchasedHistoryRepo = RepositoryProvider.instance!!.getPurchasedHistoryRepository()
                // Holds only the contracts that get a tariff entry in the purchase history. The
                // skipped priority-15 contracts are still written to the contracts repository
                // further down.
                val listOfContracts = mutableListOf<Contract>()

                // Skip contracts with priority 15
                loadTariffResponseBody.contractList.forEach { c ->
                    if (c.contractPriority != 0x0F) {
                        listOfContracts.add(c)
                    }
                }

                val serviceId: Int = SdkSettings.getCurrentSdkServiceId()
                // The sale date comes from the first contract in the response, even if that
                // contract has priority 15. An empty contract list throws here, and the outer
                // catch reports it as UNKNOWN_ERROR.
                val saleDate =
                    loadTariffResponseBody.contractList.first().contractValidityInfoSaleDate

                val listFromRepoOfSDKTariffs: MutableList<SDKTariff> = mutableListOf()

                // Tariffs are looked up by tariff id and provider. A missing tariff becomes a
                // default SDKTariff, so the array has one entry per kept contract, in the same
                // order.
                listOfContracts.forEach { c ->
                    val sdkTariff: SDKTariff =
                        tariffRepo.getTariffFor(c.contractTariffId, c.contractTariffProvider)
                            ?: SDKTariff()

                    listFromRepoOfSDKTariffs.add(sdkTariff)
                }

                val arrayOfSDKTariffs: Array<SDKTariff> = listFromRepoOfSDKTariffs.toTypedArray()

                // amount starts at 0 and is built up below; tariffId is the requested tariff, not
                // one taken from the contracts.
                val purchasedHistory: PurchasedHistory = PurchasedHistory(
                    transactionId, serviceId, saleDate, arrayOfSDKTariffs,
                    authorizationNumber, 0, tariffId
                )

                // Calculate amount
                purchasedHistory.tariffs.forEach { t ->
                    if ((t.articles?.firstOrNull()) != null) {
                        // Adds the first article's price of each tariff; a tariff with no articles
                        // or a null price adds nothing. For example, prices 150 and 200 plus one
                        // default tariff with no articles give 350.
                        val price = t.articles?.firstOrNull()?.price ?: 0
                        purchasedHistory.amount += price
                    }
                }

                // Persist
                purchasedHistoryRepo.insertPurchasedHistory(purchasedHistory)
            }

            // Update contracts
            RepositoryProvider.instance!!.contractsRepository.let { contractsRepo ->
                loadTariffResponseBody.contractList.forEach { c ->
                    contractsRepo.updateContract(c)
                }
            }

            // Update counters
            RepositoryProvider.instance!!.getCountersRepository().let { countersRepo ->
                loadTariffResponseBody.counterList.forEach { c ->
                    c.serviceId = SdkSettings.getCurrentSdkServiceId()
                    // Each counter's serviceId is replaced by the current SDK service id before
                    // saving. invalidateCard and updateCard save counters as received.
                    countersRepo.updateCounter(c)
                }
            }

            // Update event data
            RepositoryProvider.instance!!.getEventDataRepository().let { edRepo ->
                loadTariffResponseBody.eventDataList.forEach { ed ->
                    ed.serviceId = SdkSettings.getCurrentSdkServiceId()
                    // Event data gets the same serviceId overwrite as the counters.
                    edRepo.updateEventData(ed)
                }
            }

            // The success report carries transactionId and a LoadTariffAcknowledgeCallback
            // wrapping the caller's callback. Nothing here calls onSuccess, so what the caller
            // finally receives depends on that acknowledge callback.
            ExecutionResultReporter.reportWithCallback(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.TARIFF_LOAD.step,
                CardPersonalization.PERSO,
                transactionId,
                2,
                LoadTariffAcknowledgeCallback(transactionId, library_callback)
            )
        } catch (e: Exception) {
            // Records failure for the transaction even if some contracts, counters or event data
            // were already saved before the exception.
            RepositoryProvider.instance!!.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(
                TransactionStatusDbEntity(
                    transactionId = transactionId, transactionState = TransactionStateEnum.FAILURE.getCode()
                )
            )

            ExecutionResultReporter.report(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TARIFF_LOAD.step,
                CardPersonalization.PERSO,
                2
            )

            // The exception is passed to the caller with ERROR.UNKNOWN_ERROR, then logged with
            // true; the other catch blocks here log with false.
            library_callback?.onError(ErrorResponses.create(ERROR.UNKNOWN_ERROR, e))
            ErrorLogger.log(e, true)
        }
    }
    /**
     * Asks the server to push contracts to the card and reports PUSH_CONTRACT with number 8.
     * Unlike loadTariff, an absent returnedData counts as failure here. Contracts, event data and
     * counters are read straight from the body, not per transport, and no holder information or
     * transport status is written.
     */
    fun pushContract() {
        try {
            val installGateway: HttpInstallGateway = ApiClientHolder.installGateway(ApiClientHolder.instance!!)
            val serviceId: Int = SdkSettings.getCurrentSdkServiceId()
            val language: String = SdkSettings.getCurrentSdkLanguage()
            val responsePush = installGateway.pushContract(serviceId, language).execute()

            // Fails when the response is invalid, the body or returnedData is absent, or the
            // execution code is null or non-zero; all of these send the same report.
            if (!TransportStateChecks.isResponseValid(responsePush)
                || responsePush.body() == null
                || responsePush.body()?.returnedData == null
                || responsePush.body()?.returnedData?.executionCode == null
                || responsePush.body()?.returnedData?.executionCode != 0
            ) {
                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.PUSH_CONTRACT.step,
                    CardPersonalization.PERSO,
                    8
                )
                return
            }

            val pushContractResponse = responsePush.body()

            // The body was already confirmed non-null, so these safe calls only guard against null
            // lists.
            pushContractResponse?.contractList?.forEach { c ->
                RepositoryProvider.instance!!.contractsRepository.updateContract(c)
            }

            pushContractResponse?.eventDataList?.forEach { ed ->
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(ed)
            }

            pushContractResponse?.counterList?.forEach { cnt ->
                RepositoryProvider.instance!!.getCountersRepository().updateCounter(cnt)
            }

            ExecutionResultReporter.report(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.PUSH_CONTRACT.step,
                CardPersonalization.PERSO,
                8
            )
        } catch (e: Exception) {
            // A thrown exception is only logged, so it sends no PUSH_CONTRACT report.
            ErrorLogger.log(e, false)
        }
    }
    /**
     * Asks the server to update the card and reports CARD_UPDATE with number 6. Stored data is
     * handled per transport, as in invalidateCard, but returnedData must be present and no
     * transport status is changed.
     */
    fun updateCard() {
        try {
            val installGateway: HttpInstallGateway = ApiClientHolder.installGateway(ApiClientHolder.instance!!)
            val serviceId: Int = SdkSettings.getCurrentSdkServiceId()
            val language: String = SdkSettings.getCurrentSdkLanguage()
            val responseUpdateCard = installGateway.updateCard(serviceId, language).execute()

            if (!TransportStateChecks.isResponseValid(responseUpdateCard)
                || responseUpdateCard.body() == null
                || responseUpdateCard.body()?.returnedData == null
                || responseUpdateCard.body()?.returnedData?.executionCode == null
                || responseUpdateCard.body()?.returnedData?.executionCode != 0
            ) {
                ExecutionResultReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_UPDATE.step,
                    CardPersonalization.PERSO,
                    6
                )
                return
            }

            val updateCardResponse = responseUpdateCard.body()

            updateCardResponse?.applicationTransportList?.forEach { t ->
                val env = t.envAndHolderInformation
                // As in invalidateCard, a transport without a serviceId stores its holder
                // information under the current SDK service id.
                if (env != null) {
                    RepositoryProvider.instance!!.environmentAndHolderRepository
                        .insertOrUpdate(env, t.serviceId ?: SdkSettings.getCurrentSdkServiceId())
                }

                t.contractList?.forEach { c -> RepositoryProvider.instance!!.contractsRepository.updateContract(c) }
                t.eventDataList?.forEach { ed -> RepositoryProvider.instance!!.getEventDataRepository().updateEventData(ed) }
                t.counterList?.forEach { cnt -> RepositoryProvider.instance!!.getCountersRepository().updateCounter(cnt) }
            }

            ExecutionResultReporter.report(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.CARD_UPDATE.step,
                CardPersonalization.PERSO,
                6
            )
        } catch (e: Exception) {
            // A thrown exception, including from a repository write partway through the
            // transports, is only logged and sends no CARD_UPDATE report.
            ErrorLogger.log(e, false)
        }
    }
}

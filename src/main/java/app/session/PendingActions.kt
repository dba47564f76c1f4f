package app.session

import app.api.ApiClientHolder
import app.dalrelix.CardOperations
import app.dalrelix.TransactionStatusSender
import app.database.RepositoryProvider
import app.logging.AppLogger
import app.logging.ErrorLogger
import app.personalization.CardPersonalization
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.PendingActionEnum
import sdk.storage.SdkSettings
import ticketing.transport.token.refreshTokenOrDefaults

/**
 * The pending action that the server holds for the card. The worker and the jobs call it while
 * they hold the operation permit, before their token check: with nothing else queued, the server
 * answers a token update for a token that ends within a day.
 */
object PendingActions {
    /**
     * Asks the server for the card's pending action and carries it out. One action is treated per
     * call; the server answers the next one on the next call. [isTariffLoading] is true when the
     * caller loads a tariff itself, so a queued tariff load is left to it. Failures are only
     * logged.
     */
    fun treatPendingActionToDo(isTariffLoading: Boolean) {
        try {
            val response = ApiClientHolder.instance!!.serviceGateway().getPendingAction(
                SdkSettings.getCurrentSdkServiceId(),
                SdkSettings.getCurrentSdkLanguage(),
                CardPersonalization.PERSO,
            ).execute()
            val pendingAction = response.body() ?: return
            if (pendingAction.returnedData != null && pendingAction.returnedData.executionCode != 0) return

            val action = PendingActionEnum.getEntries().firstOrNull { it.codeFromServer == pendingAction.action }
            AppLogger.log("PENDING ACTION TO DO $action")
            when (action) {
                PendingActionEnum.PERSO_NEEDED_TO_DO, PendingActionEnum.CARD_IMAGE_TO_DO -> CardOperations.updateCard()
                PendingActionEnum.INVALIDATE_TO_DO -> CardOperations.invalidateCard()
                PendingActionEnum.TRANSACTION_STATUS_TO_CHECK_TO_DO ->
                    TransactionStatusSender.sendTransactionStatuses(pendingAction.transactionIdList)
                PendingActionEnum.PUSH_CONTRACT_TO_DO -> CardOperations.pushContract()
                PendingActionEnum.LOAD_TARIFF_TO_DO -> if (!isTariffLoading) {
                    pendingAction.pendingActionData?.let {
                        CardOperations.loadTariff(it.transactionId, it.paymentMethod, it.authorizationNumber, null)
                    }
                }
                PendingActionEnum.UPDATE_TOKEN_TO_DO -> refreshTokenOrDefaults(forceApiRefresh = true)
                PendingActionEnum.USER_DATA_PUSH_TO_DO -> {
                    val validations = RepositoryProvider.instance!!.getValidationRepository().getAllValidation() ?: emptyArray()
                    ApiClientHolder.instance!!.acknowledgeGateway(forceNewInstance = false)
                        .userPushValidation(validations).execute()
                }
                // No gateway call exists for a rehabilitation.
                else -> Unit
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }
}

/*
 * Collects the stored status of each given transaction and sends them, with a dump of type 7, to
 * the sales gateway in one blocking call. Any failure, including a missing provider or a failing
 * request, is only logged, and the response is not examined.
 */
package app.dalrelix

import app.api.ApiClientHolder
import app.database.RepositoryProvider
import app.logging.ErrorLogger
import sdk.storage.SdkSettings
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

internal object TransactionStatusSender {
    fun sendTransactionStatuses(transactionIdList: Array<String>) {
        try {
            val validationDataList = ArrayList<TransactionStatusDbEntity>()
            for (transactionId in transactionIdList) {
                val transactionStatus = RepositoryProvider.instance!!
                    .getTransactionStatusRepository()
                    .getTransactionStatusForTransactionId(transactionId)
                // Ids without a stored status are skipped, so the array sent can be shorter than
                // the input, or empty.
                transactionStatus?.let {
                    validationDataList.add(
                        it
                    )
                }
            }
            val gateway = ApiClientHolder.instance!!.salesGateway()
            val serviceId = SdkSettings.getCurrentSdkServiceId()
            val language = SdkSettings.getCurrentSdkLanguage()
            val transactionStatusList = validationDataList.toTypedArray()
            // DumpBuilder logs its own section failures; a null result is replaced with an empty
            // SDKDump below.
            val cardDump = DumpBuilder.buildDump(7)
            gateway.sendTransactionStatus(
                serviceId,
                language,
                transactionStatusList,
                cardDump ?: SDKDump()
            ).execute()
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        }
    }
}

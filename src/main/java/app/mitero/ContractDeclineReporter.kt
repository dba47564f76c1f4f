package app.mitero

import app.errors.ResultStatus
import app.validation.EventKind
import app.validation.recordValidation
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import sdk.storage.SdkSettings

/** Records a validation event with SAM code "62" for the first contract. */
internal class ContractDeclineReporter(
    private val contracts: List<Contract>,
    private val code: Int?,
) {
    /**
     * Throws NoSuchElementException when contracts is empty. Only the first contract is recorded,
     * with empty event info and the given code.
     */
    fun report(scope: CoroutineScope) {
        recordValidation(
            decodedData = null,
            serviceId = SdkSettings.getCurrentSdkServiceId(),
            tariffId = "",
            validationType = EventKind.REFUSED.value,
            validationEventResult = ResultStatus.UNKNOWN_PRODUCT.value,
            contract = contracts.first(),
            data = null,
            networkId = code,
            coroutineScope = scope,
        )
    }

    /** The job SDKService launches: records on a scope that waits for the upload it starts. */
    suspend fun run() = coroutineScope { report(this) }
}

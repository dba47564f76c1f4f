package app.mitero

import app.validation.EventKind
import app.validation.recordValidation
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import sdk.storage.SdkSettings

/** Records a validation event with SAM code "109" for the first contract. */
internal class ContractEventReporter(
    private val contracts: List<Contract>,
    private val text: String,
) {
    /**
     * Throws NoSuchElementException when contracts is empty. Only the first contract is recorded,
     * carrying the text and a null code.
     */
    fun report(scope: CoroutineScope) {
        recordValidation(
            decodedData = null,
            serviceId = SdkSettings.getCurrentSdkServiceId(),
            tariffId = text,
            validationType = EventKind.REFUSED.value,
            validationEventResult = "109",
            contract = contracts.first(),
            data = null,
            networkId = null,
            coroutineScope = scope,
        )
    }

    /** The job SDKService launches: records on a scope that waits for the upload it starts. */
    suspend fun run() = coroutineScope { report(this) }
}

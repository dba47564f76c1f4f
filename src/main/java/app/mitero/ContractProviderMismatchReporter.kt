package app.mitero

import app.validation.EventKind
import app.validation.recordValidation
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import sdk.storage.SdkSettings

/** Records a validation event with SAM code "5" for the first contract. */
internal class ContractProviderMismatchReporter(
    private val contracts: List<Contract>,
    private val text: String,
    private val code: Int?,
) {
    /**
     * Throws NoSuchElementException when contracts is empty. Only the first contract is recorded,
     * carrying both the text and the given code.
     */
    fun report(scope: CoroutineScope) {
        recordValidation(
            decodedData = null,
            serviceId = SdkSettings.getCurrentSdkServiceId(),
            tariffId = text,
            validationType = EventKind.REFUSED.value,
            validationEventResult = "5",
            contract = contracts.first(),
            data = null,
            networkId = code,
            coroutineScope = scope,
        )
    }

    /** The job SDKService launches: records on a scope that waits for the upload it starts. */
    suspend fun run() = coroutineScope { report(this) }
}

/** A special ticket code naming no supported provider is refused and recorded the same way. */
internal typealias ContractUnknownProviderReporter = ContractProviderMismatchReporter

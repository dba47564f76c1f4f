package app.mitero

import app.validation2.recordValidation
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import kotlinx.coroutines.CoroutineScope
import sdk.storage.SdkSettings

/** Records a validation event with SAM code "109" for the first contract. */
internal class ContractEventReporter(
    private val contracts: ArrayList<Contract>,
    private val text: String,
) {
    /**
     * Throws NoSuchElementException when contracts is empty. Only the first contract is recorded,
     * carrying the text and a null code.
     */
    fun report(scope: CoroutineScope) {
        recordValidation(
            actionId = null,
            eventDsoID = SdkSettings.getCurrentSdkServiceId(),
            eventInfo = text,
            eventType = "R",
            codeSAM = "109",
            contract = contracts.first(),
            event = null,
            code = null,
            scope = scope,
        )
    }
}

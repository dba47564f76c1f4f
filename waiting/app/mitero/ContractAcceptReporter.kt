package app.mitero

import app.validation2.recordValidation
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import kotlinx.coroutines.CoroutineScope
import sdk.storage.SdkSettings

/** Records a validation event with SAM code "62" for the first contract. */
internal class ContractAcceptReporter(
    private val contracts: ArrayList<Contract>,
    private val code: Int?,
) {
    /**
     * Throws NoSuchElementException when contracts is empty. Only the first contract is recorded,
     * with empty event info and the given code.
     */
    fun report(scope: CoroutineScope) {
        recordValidation(
            actionId = null,
            eventDsoID = SdkSettings.getCurrentSdkServiceId(),
            eventInfo = "",
            eventType = "R",
            codeSAM = "62",
            contract = contracts.first(),
            event = null,
            code = code,
            scope = scope,
        )
    }
}

package app.validation

import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.errors.ResultStatus
import app.errors.ValidationErrorCode
import app.qr.DecodedQRData
import contracts.ContractRules
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope
import sdk.storage.PreferencesFacade

/**
 * Validates the first climb of a new journey (also a zone change that starts one): one journey
 * per passenger is taken from the contract's counter, unless the contract is unlimited, and the
 * journey is then validated on its network as a first climb. A counter without enough journeys
 * refuses the validation before anything is written.
 */
internal object DefaultNetworkValidator {
    suspend fun validate(
        coroutineScope: CoroutineScope,
        networkType: Int,
        ticketData: DecodedQRData?,
        tariffId: String,
        contract: Contract,
        passengerCount: Int,
        callback: LibraryCallback<Int, ErrorResponse>,
    ) {
        val repositories = RepositoryProvider.instance!!
        val counter = repositories.getEventDataRepository()
            .getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId, contract.contractSerialNumber)?.counter
        if (!ContractRules.isUnlimited(contract)) {
            val journeys = counter?.counterAsNumberOfJourneys
            if (counter == null || journeys == null || journeys.journeysNumber < passengerCount) {
                recordValidation(
                    ticketData, PreferencesFacade.getCurrentSdkServiceId(), tariffId,
                    EventKind.REFUSED.value, ResultStatus.TOO_MANY_PASSENGERS.value,
                    contract, null, networkType, coroutineScope,
                )
                callback.onError(ErrorResponses.create(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code))
                return
            }
            journeys.journeysNumber -= passengerCount
            repositories.getCountersRepository().updateCounter(counter)
        }
        // A new journey keeps nothing of the stored event: its first stamps and location are this
        // climb's.
        JourneyValidator.validateJourney(
            coroutineScope,
            networkType,
            null,
            ticketData,
            passengerCount,
            contract,
            ClimbType.FIRST_CLIMB,
            repositories.transportRepository.currentTransportFile?.serviceId ?: 0,
            callback,
        )
    }
}

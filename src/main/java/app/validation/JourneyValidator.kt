/*
 * Builds and stores the event record for one boarding ("climb") on a contract, then decides
 * whether the journey is accepted. `validateJourney` first fills a fresh `EventData` from the
 * decoded QR, the previously stored event and the contract. For zone tariffs it then works out the
 * first location and destination, which may refuse the journey or hand it to
 * `DefaultNetworkValidator`. Next it saves the event and runs the validator chosen by `serviceId`.
 * It records the outcome through `recordValidation` and reports exactly once through `callback`.
 * Every refusal path calls `RollbackBackupManager.restoreBackup()` before recording.
 */
package app.validation

import app.database.RepositoryProvider
import app.database.RollbackBackupManager
import kotlinx.coroutines.CoroutineScope
import app.errors.ErrorResponses
import app.errors.ResultStatus
import app.errors.ValidationErrorCode
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.database.RollbackBackupStore
import java.util.Date
import network.NetworkType
import app.qr.DecodedQRData
import contracts.ContractRules
import sdk.storage.PreferencesFacade
import sdk.storage.SdkSettings
import app.common.DateUtils
import app.logging.ErrorLogger

internal object JourneyValidator {

    /**
     * The result goes only through `callback`, with `onSuccess(0)` or `onError`. Apart from the
     * zone-change branch and the unauthorised-zone branch, which return early, each path reaches
     * exactly one `recordValidation` call.
     */
    suspend fun validateJourney(
        coroutineScope: CoroutineScope,
        serviceId: Int,
        eventDataFromDb: EventData?,
        parsedQr: DecodedQRData?,
        climb: Int,
        contract: Contract,
        climbType: ClimbType,
        serviceIdDefault: Int,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        // Anything thrown outside the inner try blocks lands in the outer catch and becomes
        // `VALIDATION_GLOBAL_UNKNOWN_ERROR`. That includes a null `RepositoryProvider.instance`
        // hit by `!!` and a non-numeric stored first location hit by `toInt()`.
        try {
            // 1) Create the EventData
            val eventData = EventData().apply {
                // The contract id serves as both the event id and the contract pointer. Values
                // from the stored event take priority where one exists, and contract or QR values
                // are the fallback.
                eventId = contract.contractId
                this.serviceId = eventDataFromDb?.serviceId ?: contract.serviceId
                eventVersionNumber = eventDataFromDb?.eventVersionNumber ?: 3
                eventCode = climbType.code
                eventDateStamp =
                    DateUtils.formatDate(parsedQr?.dateAndHour ?: Date())
                eventTimeStamp =
                    DateUtils.formatTime(parsedQr?.dateAndHour ?: Date())
                eventNetworkId = serviceId
                eventServiceProvider = parsedQr?.providerNumber ?: 0
                eventTypeTransport = eventDataFromDb?.eventTypeTransport ?: ""
                eventTypeCircumstance = eventDataFromDb?.eventTypeCircumstance ?: 0
                // A first climb always counts `climb - 1`, so climb 3 gives 2. Later climbs keep
                // the stored total and fall back to `climb - 1` only when no stored value exists.
                eventTotalJourneys =

                        if (climbType.code == ClimbType.FIRST_CLIMB.code) climb - 1
                        else eventDataFromDb?.eventTotalJourneys ?: (climb - 1)

                contractPointer = contract.contractId
                val commercialId = parsedQr?.commercialId ?: ""
                eventJourneyRun = commercialId
                // Each field is left-padded with zeros to a fixed width: provider 7, vehicle 1234,
                // localised gives "007" + "00001234" + "1" + the fixed suffix. `padStart` does not
                // truncate, so longer numbers widen the id.
                eventDeviceId =
                    (parsedQr?.providerNumber ?: 0).toString().padStart(3, '0') +
                            (parsedQr?.vehicleId ?: 0).toString().padStart(8, '0') +
                            (if (parsedQr?.pfeStateIsLocalised == true) "1" else "0") +
                            "01TW" +
                            "000000000000008"
                // A first climb has no interchange count (null), and climb 2 on a later boarding
                // gives 1.
                val interchangePassengers = if (climbType.code == ClimbType.FIRST_CLIMB.code) null else climb - 1

                eventInterchangePassengers =
                        interchangePassengers
                // The first date and time are copied from the stored event once they exist, so
                // they stay fixed across connections. They are filled from the QR or the clock
                // only when nothing is stored yet.
                eventDataFirstDateStamp =
                        eventDataFromDb?.eventDataFirstDateStamp
                            ?: DateUtils.formatDate(parsedQr?.dateAndHour ?: Date())
                eventDataFirstTimeStamp =
                        eventDataFromDb?.eventDataFirstTimeStamp
                            ?: DateUtils.formatTime(parsedQr?.dateAndHour ?: Date())
            }

            // 2) Get the Tariff / Counter
            val tariffId = contract.contractTariffId
            val tariff = RepositoryProvider.instance!!.getTariffRepository().getTariffFor(tariffId, contract.contractTariffProvider)
            val counterId = contract.counterId
            // This is null when no counter with this id is found, and the zone rules then treat
            // the journey as not allowed by the counter.
            val counterAsNumberOfJourneys = RollbackBackupStore.findCounterById(counterId)?.counterAsNumberOfJourneys

            // 3) Process the zone information
            val tariffType = tariff?.type
            // Only tariff types 21 and 22 get the zone-adjacency rules. Without a QR, even a zone
            // tariff takes the simpler else branch.
            val isZoneTariff = tariffType == 21 || tariffType == 22
            if (isZoneTariff && parsedQr != null) {
                when {
                    // The branches are tried in order. Any climb other than a connection always
                    // starts from the QR zone.
                    climbType != ClimbType.CONNECTION -> {
                        eventData.eventDataFirstLocation = parsedQr.zoneNumber.toString()
                    }
                    // From here on `eventDataFromDb` is smart-cast to non-null, because this
                    // branch catches the null case.
                    eventDataFromDb == null || !eventDataFromDb.hasEventFirstLocationFilled() -> {
                        eventData.eventDataFirstLocation = parsedQr.zoneNumber.toString()
                    }
                    // Boarding again in the zone already recorded as origin or destination keeps
                    // both values unchanged.
                    eventDataFromDb.eventDataFirstLocation == parsedQr.zoneNumber.toString() ||
                            eventDataFromDb.eventDestination == parsedQr.zoneNumber.toString() -> {
                        eventData.eventDataFirstLocation = eventDataFromDb.eventDataFirstLocation
                        eventData.eventDestination = eventDataFromDb.eventDestination
                    }
                    // Zone 0 becomes the destination "0" only while no destination is set.
                    // Otherwise the stored pair is kept and no adjacency check is made.
                    parsedQr.zoneNumber == 0 -> {
                        if (!eventDataFromDb.hasEventDestinationFilled()) {
                            eventData.eventDataFirstLocation = eventDataFromDb.eventDataFirstLocation
                            eventData.eventDestination = parsedQr.zoneNumber.toString()
                        } else {
                            eventData.eventDataFirstLocation = eventDataFromDb.eventDataFirstLocation
                            eventData.eventDestination = eventDataFromDb.eventDestination
                        }
                    }
                    // Adjacency is checked only while no destination is set yet. Once a
                    // destination exists, a new zone falls through to the contract checks below.
                    !eventDataFromDb.hasEventDestinationFilled() &&
                            RepositoryProvider.instance!!.getAdjacentZoneRepository().areFollowingZoneAdjacent(parsedQr.zoneNumber, eventDataFromDb.eventDataFirstLocation.toInt()) -> {
                        eventData.eventDataFirstLocation = eventDataFromDb.eventDataFirstLocation
                        eventData.eventDestination = parsedQr.zoneNumber.toString()
                    }
                    // A non-adjacent zone is still allowed on an unlimited contract, or when the
                    // counter has a non-zero journey count not below `climb`. For example,
                    // journeysNumber 4 with climb 3 passes, while journeysNumber 0 never does.
                    ContractRules.isUnlimited(contract) ||
                            (counterAsNumberOfJourneys?.let {
                                it.journeysNumber != 0 && climb <= it.journeysNumber
                            } ?: false) -> {
                        // The zone is not adjacent but the contract still allows the journey
                        RollbackBackupManager.restoreBackup()
                        // The backup is restored first, then the zone change starts a new journey
                        // (DefaultNetworkValidator) and owns the callback. Returning here skips the
                        // network checks below.
                        DefaultNetworkValidator.validate(
                            coroutineScope,
                            serviceId,
                            parsedQr,
                            contract.contractTariffId,
                            contract,
                            climb,
                            callback
                        )
                        return
                    }
                    else -> {
                        // The refusal is recorded under the current SDK service id rather than
                        // `serviceIdDefault`. `callback.onError` is called directly here, not from
                        // a trailing lambda.
                        RollbackBackupManager.restoreBackup()
                        PreferencesFacade.getInstance()
                        val currentSdkServiceId = SdkSettings.getCurrentSdkServiceId()
                        recordValidation(
                            parsedQr,
                            currentSdkServiceId,
                            contract.contractTariffId,
                            EventKind.REFUSED.value,
                            ResultStatus.UNAUTHORIZED_ZONE.value,
                            contract,
                            eventData,
                            serviceId,
                            coroutineScope
                        )
                        callback.onError(
                            ErrorResponses.create(
                                ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code
                            )
                        )
                        return
                    }
                }
                // These two fields are reached only through the branches that fall out of the
                // `when`, because the last two branches return.
                eventData.eventLocationId = parsedQr.physicalStop.toString()
                eventData.eventRouteNumber = parsedQr.numberLine.toString()
            } else {
                // On a connection with a known origin, the QR zone becomes the destination. In
                // every other case the QR zone, or an empty string, is the first location.
                if (climbType.code == ClimbType.CONNECTION.code &&
                        eventDataFromDb?.hasEventFirstLocationFilled() == true) {
                    eventData.eventDataFirstLocation = eventDataFromDb.eventDataFirstLocation
                    eventData.eventDestination =
                            parsedQr?.zoneNumber?.toString() ?: ""
                } else {
                    eventData.eventDataFirstLocation =
                            parsedQr?.zoneNumber?.toString() ?: ""
                }
                eventData.eventLocationId = parsedQr?.physicalStop?.toString() ?: ""
                eventData.eventRouteNumber = parsedQr?.numberLine?.toString() ?: ""
            }

            // 4) Run the network validation
            val proceedValidation = suspend {
                // This step runs before each network validator so that the validator reads the
                // saved event, including `counterStartReference`. Inspection elements and history
                // are carried over from the stored event.
                val contractProvider = contract.contractTariffProvider.toString()
                val codeQrData = parsedQr?.QRData ?: ""
                eventData.contractProvider = contractProvider
                eventData.codeQRData = codeQrData
                eventData.tariffId = contract.contractTariffId
                eventData.stibInspectionElements = eventDataFromDb?.stibInspectionElements
                eventData.sncbInspectionElements = eventDataFromDb?.sncbInspectionElements
                eventData.delijnInspectionElements = eventDataFromDb?.delijnInspectionElements
                eventData.validationDataHistory = eventDataFromDb?.validationDataHistory
                // A failed backup load, or an empty `first()` because no backup counter matches,
                // is only logged. `counterStartReference` is then left as it was, and the
                // validators below receive 0 if it is null.
                try {
                    val backup = RollbackBackupStore.loadBackup()
                    val entityCounters = backup.countersFromDb.filter { it.counterId == contract.counterId }
                    // A first climb, or one with no stored event, takes the start reference from
                    // the backed-up counter's remaining tickets. Later climbs keep the stored
                    // reference.
                    eventData.counterStartReference =
                            if (climbType.code != ClimbType.FIRST_CLIMB.code && eventDataFromDb != null)
                                eventDataFromDb.counterStartReference
                            else
                                entityCounters.first().remainingTicket
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                // Update the EventData object here
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            }
            // Dispatch is on `serviceId`, but accepted and refused outcomes are recorded under
            // `serviceIdDefault`.
            if (serviceId == NetworkType.STIB_NETWORK.code) {
                proceedValidation()
                val contractFailure = StibValidator.validate(
                    coroutineScope = coroutineScope,
                    climbType = climbType,
                    contract = contract,
                    eventData = eventData, // use the updated eventData
                    tariff = tariff,
                    climb = climb,
                    counterStartReference = eventData.counterStartReference ?: 0
                )
                // A null result from the validator means the contract passed. Success is reported
                // only inside the `recordValidation` trailing lambda.
                if (contractFailure == null) {
                    recordValidation(
                        parsedQr, serviceIdDefault,
                        contract.contractTariffId,
                        EventKind.ACCEPTED.value,
                        ResultStatus.SUCCESS.value,
                        contract, eventData, serviceId, coroutineScope
                    ) {
                        callback.onSuccess(0)
                    }
                } else {
                    try {
                        // The backup is restored before the refusal is recorded, and that record
                        // carries no QR data. An exception here is logged only, so `callback` is
                        // not called on that path.
                        RollbackBackupManager.restoreBackup()
                        recordValidation(
                            null, serviceIdDefault,
                            contract.contractTariffId,
                            EventKind.REFUSED.value,
                            contractFailure.errorCode.toString(),
                            contract, eventData, serviceId, coroutineScope
                        ) {
                            callback.onError(contractFailure)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }
            } else if (serviceId == NetworkType.SNCB_NETWORK.code) {

                proceedValidation()
                // This follows the same order as the STIB branch: save the event, validate, then
                // record and report.
                val sncbFailure = SncbValidator.validate(
                    coroutineScope = coroutineScope,
                    climbType = climbType,
                    contract = contract,
                    eventData = eventData, // use the updated eventData
                    climb = climb,
                    counterStartReference = eventData.counterStartReference ?: 0
                )
                if (sncbFailure == null) {
                    recordValidation(
                        parsedQr, serviceIdDefault,
                        contract.contractTariffId,
                        EventKind.ACCEPTED.value,
                        ResultStatus.SUCCESS.value,
                        contract, eventData, serviceId, coroutineScope
                    ) {
                        callback.onSuccess(0)
                    }
                } else {
                    try {
                        RollbackBackupManager.restoreBackup()
                        recordValidation(
                            null, serviceIdDefault,
                            contract.contractTariffId,
                            EventKind.REFUSED.value,
                            sncbFailure.errorCode.toString(),
                            contract, eventData, serviceId, coroutineScope
                        ) {
                            callback.onError(sncbFailure)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }
            } else if (serviceId == NetworkType.DE_LIJN_NETWORK.code) {

                proceedValidation()
                // This follows the same order as the STIB branch: save the event, validate, then
                // record and report.
                val deLijnFailure = DeLijnValidator.validate(
                    coroutineScope = coroutineScope,
                    climbType = climbType,
                    contract = contract,
                    eventData = eventData, // use the updated eventData
                    climb = climb,
                    counterStartReference = eventData.counterStartReference ?: 0
                )
                if (deLijnFailure == null) {
                    recordValidation(
                        parsedQr, serviceIdDefault,
                        contract.contractTariffId,
                        EventKind.ACCEPTED.value, ResultStatus.SUCCESS.value,
                        contract, eventData, serviceId, coroutineScope
                    ) {
                        callback.onSuccess(0)
                    }
                } else {
                    try {
                        RollbackBackupManager.restoreBackup()
                        recordValidation(
                            null, serviceIdDefault,
                            contract.contractTariffId,
                            EventKind.REFUSED.value,
                            deLijnFailure.errorCode.toString(),
                            contract, eventData, serviceId, coroutineScope
                        ) {
                            callback.onError(deLijnFailure)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }
            } else {
                // Any other network runs no contract validator, so the journey is accepted as soon
                // as the event is saved.
                proceedValidation()
                recordValidation(
                    parsedQr, serviceIdDefault,
                    contract.contractTariffId,
                    EventKind.ACCEPTED.value, ResultStatus.SUCCESS.value,
                    contract, eventData, serviceId, coroutineScope
                ) {
                    callback.onSuccess(0)
                }
            }
        } catch (e: Exception) {
            // The error is passed to the callback before it is logged, and the exception is
            // wrapped in the response.
            callback.onError(
                ErrorResponses.createWithException(
                    ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code, e
                )
            )
            ErrorLogger.log(e)
        }
    }

}

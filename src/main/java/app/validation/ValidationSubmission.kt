/*
 * Builds one validation record from an optional decoded QR payload, a contract and event data,
 * attaches a snapshot of the card files, and stores it through the validation repository. Each
 * field prefers the event data, then falls back to the QR payload, the passed network id or the
 * current date and time. Counter fields are taken from the live counters, with the rollback backup
 * supplying the before value when it holds a matching counter. After storing, the callback runs in
 * a finally block and a ValidationJob is launched on the IO dispatcher of the given scope.
 */
package app.validation

import app.personalization.FileIdentifier as CardFileId
import app.personalization.FileStructure as CardFileStructure
import app.personalization.FileClass as CardFileType
import app.personalization.CardPersonalization
import app.logging.AppLogger
import app.common.BinaryFormatter
import app.common.DateUtils
import app.logging.ErrorLogger
import app.database.RepositoryProvider
import app.mapping.ContractMapper
import app.qr.DecodedQRData
import app.secure.SecureStoreHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import app.database.RollbackBackupStore
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import java.util.Date

/**
 * Errors are logged rather than thrown. If the callback itself throws, the outer catch logs it and
 * the follow-up job is not launched.
 */
fun recordValidation(
    decodedData: DecodedQRData? = null,
    serviceId: Int,
    tariffId: String,
    validationType: String,
    validationEventResult: String,
    contract: Contract?,
    data: EventData?,
    networkId: Int?,
    coroutineScope: CoroutineScope,
    callback: () -> Unit = {}
) {
    try {
        try {
            // A null RepositoryProvider.instance makes the !! throw here. The inner catch logs it,
            // nothing is stored, and the callback still runs.
            val validation = SDKValidation(
                0,
                linkedTransportAid = RepositoryProvider.instance!!.transportRepository
                    .getCurrentTransportAidForServiceId()
            )
            validation.validationType = validationType
            validation.qrCodeData = decodedData?.QRData ?: ""
            validation.contractSerialNumber = contract?.contractSerialNumber ?: ""
            validation.tariffId = tariffId
            validation.contractProvider =
                contract?.contractTariffProvider?.toString() ?: ""
            // Date and time fall back to now independently, so event data with a null date stamp
            // still gets the current date.
            validation.eventDateStamp =
                data?.eventDateStamp ?: DateUtils.formatDate(java.util.Date())
            validation.eventTimeStamp =
                data?.eventTimeStamp ?: DateUtils.formatTime(java.util.Date())
            // Precedence is the event data's network id, then the networkId parameter, then an
            // empty string.
            validation.eventNetworkId =
                data?.eventNetworkId?.toString() ?: networkId?.toString() ?: ""

            // Built only without event data. For example, provider 5, vehicle 1234 and a localised
            // state give "005" + "00001234" + "1" followed by the fixed suffix. Longer numbers are
            // not cut to the pad width.
            validation.eventDevice = data?.eventDeviceId
                ?: ((decodedData?.providerNumber ?: 0).toString().padStart(3, '0') +
                        (decodedData?.vehicleId ?: 0).toString().padStart(8, '0') +
                        (if (decodedData?.pfeStateIsLocalised == true) "1" else "0") +
                        "01TW000000000000008")

            validation.eventResult = validationEventResult
            validation.eventCode = data?.eventCode?.toString() ?: ""
            validation.eventServiceProvider =
                data?.eventServiceProvider?.toString() ?: ""
            validation.eventDestination = data?.eventDestination ?: ""
            validation.eventLocationId = data?.eventLocationId ?: ""
            validation.eventRouteNumber = data?.eventRouteNumber ?: ""
            validation.eventJourneyRun = data?.eventJourneyRun ?: ""
            validation.eventTotalJourneys = data?.eventTotalJourneys?.toString() ?: ""
            // Unlike the neighbouring fields, this stays null rather than empty when there is no
            // event data.
            validation.eventInterchangePassengers =
                data?.eventInterchangePassengers?.toString()
            validation.eventDataDateFirstStamp = data?.eventDataFirstDateStamp ?: ""
            validation.eventDataTimeFirstStamp = data?.eventDataFirstTimeStamp ?: ""
            validation.eventDataFirstLocation = data?.eventDataFirstLocation ?: ""
            validation.eventContractPointer = contract?.contractId?.toString() ?: ""
            // Uses the QR date and hour when present, otherwise the current moment.
            validation.validationDate =
                decodedData?.dateAndHour?.let { DateUtils.format(it) } ?: DateUtils.format(Date())
            // Validity dates are always written empty and the event serial number null, whatever
            // the contract holds.
            validation.contractValidityStartDate = ""
            validation.contractValidityEndDate = ""
            validation.eventSerialNumber = null
            validation.contractPriceAmount = contract?.contractPriceAmount
            validation.contractValidityInfoSaleDate =
                contract?.contractValidityInfoSaleDate ?: ""
            // A failure while reading counters only logs. The record is still stored with its
            // counter fields unset.
            try {
                val counters =
                    RepositoryProvider.instance!!.getCountersRepository().allCounters
                // The predicate is false for every counter when contract is null, so counter is
                // then null.
                val counter =
                    counters.firstOrNull { contract != null && it.counterId == contract.counterId }
                if (counter != null) {
                    validation.counterCount = counter.remainingTicket
                    validation.counterAfter = counter.remainingTicket
                }
                // With no contract, -1 is looked up. A backed-up counter takes precedence for the
                // before value. Otherwise only a REFUSED validation copies the current value, so a
                // refused validation with 3 remaining and no backup gets count, before and after
                // all 3.
                val counterToRollback =
                    RollbackBackupStore.findCounterById(contract?.counterId ?: -1)
                if (counterToRollback != null) {
                    validation.counterBefore = counterToRollback.remainingTicket
                } else {
                    if (validationType == EventKind.REFUSED.value)
                        validation.counterBefore = counter?.remainingTicket
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }

            val currentTransportFile =
                RepositoryProvider.instance!!.transportRepository.currentTransportFile
            // Empty when there is no current transport file.
            val serialNumberForDump = currentTransportFile?.getSerialNumberForDump() ?: ""
            val dumpDate = DateUtils.format(Date())
            val dumpType = CardPersonalization.VALIDATION.value()
            // Empty when the secure store holder is missing or has no customerId value.
            val customerId = SecureStoreHolder.getInstance()?.getValue("customerId") ?: ""

            val dump = SDKDump(
                calypsoNumber = serialNumberForDump,
                customerId = customerId,
                dumpDate = dumpDate,
                dumpType = dumpType
            )
            // Order is one environment/holder entry with index 1, then all contracts, counters and
            // events. Indexes are 1-based within each group: two contracts and three events give
            // contract indexes 1,2 and event indexes 1,2,3. Counters are read from the repository
            // again here, separately from the lookup above.
            dump.cardImage = (
                (
                    arrayOf(
                        SDKFileData(
                            lid = CardFileId.LID_ENVIRONMENT_AND_HOLDER.code(),
                            fileUsage = CardFileType.ENV_HOLDER.value(),
                            fileDataIndex = 1,
                            efType = CardFileStructure.LINEAR_FILE.code(),
                            fileValue = RepositoryProvider.instance!!.environmentAndHolderRepository
                                .environmentAndHolder?.toHexString() ?: ""
                        )
                    ) +
                        RepositoryProvider.instance!!.contractsRepository.allContracts
                            .mapIndexed { index, contract ->
                                SDKFileData(
                                    lid = CardFileId.LID_CONTRACT.code(),
                                    fileUsage = CardFileType.CONTRACT.value(),
                                    fileDataIndex = index + 1,
                                    efType = CardFileStructure.CYCLIC_FILE.code(),
                                    fileValue = contract.toHexString()
                                )
                            }.toTypedArray() +
                        RepositoryProvider.instance!!.getCountersRepository().allCounters
                            .mapIndexed { index, counter ->
                                SDKFileData(
                                    lid = CardFileId.LID_COUNTER.code(),
                                    fileUsage = CardFileType.COUNTER.value(),
                                    fileDataIndex = index + 1,
                                    efType = CardFileStructure.COUNTERS_FILE.code(),
                                    fileValue = counter.toHexString()
                                )
                            }.toTypedArray() +
                        RepositoryProvider.instance!!.getEventDataRepository().allEventDatas
                            .mapIndexed { index, data ->
                                SDKFileData(
                                    lid = CardFileId.LID_EVENT.code(),
                                    fileUsage = CardFileType.EVENT.value(),
                                    fileDataIndex = index + 1,
                                    efType = CardFileStructure.CYCLIC_FILE.code(),
                                    fileValue = data.toHexString()
                                )
                            }.toTypedArray()
                ).toList()
            )
            // Holds the mapped contract only when one was passed, otherwise empty.
            dump.contractList =
                if (contract != null) listOf(
                    ContractMapper.map(contract)
                ) else emptyList()
            validation.sdkDumpInstance = dump
            // Any exception while building the dump or inserting skips the insert and lands in the
            // catch below.
            RepositoryProvider.instance!!.getValidationRepository().insertValidation(validation)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        } finally {
            // Runs whether the insert succeeded or failed, so callers waiting on the callback are
            // always released once this point is reached.
            AppLogger.info("VALIDATION SEMAPHORE CALLBACK CALLED")
            callback()
        }
        // This try covers only starting the coroutine. launch returns at once, and exceptions
        // thrown inside ValidationJob.run go to the scope's handling, not to this catch.
        try {
            // Launches the follow-up job on the given scope
            coroutineScope.launch(Dispatchers.IO) { ValidationJob(serviceId).run() }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    } catch (e: Exception) {
        // Reached mainly when the callback throws, since the inner stages catch their own
        // exceptions.
        ErrorLogger.log(e)
    }
}

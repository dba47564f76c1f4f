/*
 * Builds a snapshot of the card's stored data as an SDKDump. The header holds the transport file's
 * serial number, the stored customerId, the formatted current date, the requested dump type and
 * the mapped contracts. The card image is a flat list of file records: one environment-and-holder
 * record, then one record per contract, counter and event, each holding that entity's hex string.
 * Every section is built in its own try block, so a failing section is logged and left empty while
 * the others are still filled. Only an exception outside those blocks makes the whole call return
 * null.
 */
package app.dalrelix

import app.common.DateUtils
import app.database.RepositoryProvider
import app.logging.ErrorLogger
import app.mapping.ContractMapper
import app.personalization.FileClass
import app.personalization.FileIdentifier
import app.personalization.FileStructure
import app.secure.SecureStore
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import java.util.Date

internal object DumpBuilder {
    /**
     * The result is null only if the outer try catches something; a failed header or section still
     * yields a dump with whatever parts succeeded.
     */
    fun buildDump(dumpType: Int): SDKDump? {
        return try {
            // Starts as a default dump so that a failed header still leaves an object for
            // cardImage to be set on further down.
            var dump = SDKDump()
            try {
                // A missing provider throws here, is caught below, and leaves the default header
                // in place.
                val holder = RepositoryProvider.instance!!
                val currentTransportFile = holder.transportRepository.currentTransportFile
                // With no current transport file, the serial number is an empty string rather than
                // a failure.
                val sn = currentTransportFile?.getSerialNumberForDump() ?: ""
                val utcNow = DateUtils.format(Date())
                // The header carries contracts in mapped form, while the card image below carries
                // the same repository's contracts as raw hex records.
                val contracts = holder.contractsRepository.allContracts
                val contractDatas =
                    contracts.map { ContractMapper.map(it) }.toList()
                val customerId = SecureStore.instance?.getValue("customerId") ?: ""
                dump = SDKDump(
                    calypsoNumber = sn,
                    customerId = customerId,
                    dumpDate = utcNow,
                    dumpType = dumpType,
                    contractList = contractDatas,
                )
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }

            // This section always holds exactly one record when it succeeds: if the entity is
            // missing, the record is still added with an empty fileValue.
            var environmentDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                environmentDatas = run {
                    val environmentAndHolder = RepositoryProvider.instance!!
                        .environmentAndHolderRepository.environmentAndHolder
                    val data = environmentAndHolder?.toHexString() ?: ""
                    // The environment record is a linear file with the fixed index 1.
                    arrayOf(
                        SDKFileData(
                            lid = FileIdentifier.LID_ENVIRONMENT_AND_HOLDER.code(),
                            fileUsage = FileClass.ENV_HOLDER.value(),
                            fileDataIndex = 1,
                            efType = FileStructure.LINEAR_FILE.code(),
                            fileValue = data
                        )
                    )
                }

            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }

            // Contracts are read from the repository a second time here, apart from the header
            // read.
            var contractDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                contractDatas = run {
                    val contracts = RepositoryProvider.instance!!.contractsRepository.allContracts
                    // Records are numbered from 1 in list order: three contracts get fileDataIndex
                    // 1, 2 and 3.
                    contracts.mapIndexed { index, contract ->
                        val data = contract.toHexString()
                        SDKFileData(
                            lid = FileIdentifier.LID_CONTRACT.code(),
                            fileUsage = FileClass.CONTRACT.value(),
                            fileDataIndex = index + 1,
                            efType = FileStructure.CYCLIC_FILE.code(),
                            fileValue = data
                        )
                    }.toTypedArray()
                }

            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }


            // Counters use the counters file structure, unlike contracts and events, which are
            // cyclic.
            var counterDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                counterDatas = run {
                    val counters = RepositoryProvider.instance!!.getCountersRepository().allCounters
                    counters.mapIndexed { index, counter ->
                        val data = counter.toHexString()
                        SDKFileData(
                            lid = FileIdentifier.LID_COUNTER.code(),
                            fileUsage = FileClass.COUNTER.value(),
                            fileDataIndex = index + 1,
                            efType = FileStructure.COUNTERS_FILE.code(),
                            fileValue = data
                        )
                    }.toTypedArray()
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }

            // Events follow the same pattern as contracts: cyclic structure, indexes starting at
            // 1.
            var eventDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                eventDatas = run {
                    val eventDatas = RepositoryProvider.instance!!.getEventDataRepository().allEventDatas
                    eventDatas.mapIndexed { index, eventData ->
                        val data = eventData.toHexString()
                        SDKFileData(
                            lid = FileIdentifier.LID_EVENT.code(),
                            fileUsage = FileClass.EVENT.value(),
                            fileDataIndex = index + 1,
                            efType = FileStructure.CYCLIC_FILE.code(),
                            fileValue = data
                        )
                    }.toTypedArray()
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }


            // Order is environment, contracts, counters, events. With 2 contracts, 1 counter and 3
            // events the list has 7 records, and the contracts sit at positions 2 and 3.
            var allDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                allDatas =
                    environmentDatas + contractDatas + counterDatas + eventDatas
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }
            try {
                // Set after construction, so the card image is attached whether the header came
                // from the repositories or stayed default.
                dump.cardImage = allDatas.toList()
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }
            dump
        } catch (e: Exception) {
            // Logged without a message to the user; callers receive null.
            ErrorLogger.logException(e, false)
            null
        }
    }
}

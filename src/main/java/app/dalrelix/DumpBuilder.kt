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
     * Each section is built in its own try block. A failing section is logged and left empty, and
     * the rest of the dump is still returned. Null comes back only if the outer block throws.
     */
    fun buildDump(dumpType: Int): SDKDump? {
        return try {
            // If the header section throws, this empty SDKDump is kept so cardImage can still be
            // attached.
            var dump = SDKDump()
            try {
                val holder = RepositoryProvider.instance!!
                val currentTransportFile = holder.transportRepository.currentTransportFile
                // A missing transport file gives an empty serial number, and a missing customerId
                // gives an empty uid. Neither one aborts the dump.
                val sn = currentTransportFile?.getSerialNumberForDump() ?: ""
                val utcNow = DateUtils.format(Date())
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

            // The environment is always a single entry with fileNumber 1. A missing environment
            // record still produces this entry, with an empty data string.
            var environmentDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                environmentDatas = run {
                    val lid = FileIdentifier.LID_CONTRACT
                    val shortId = FileClass.CONTRACT
                    val environmentAndHolder = RepositoryProvider.instance!!
                        .environmentAndHolderRepository.environmentAndHolder
                    val data = environmentAndHolder?.toHexString() ?: ""
                    val structure = FileStructure.LINEAR_FILE
                    arrayOf(
                        SDKFileData(
                            lid = "2001",
                            fileUsage = 0x5,
                            fileDataIndex = 1,
                            efType = "02",
                            fileValue = data
                        )
                    )
                }

            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }

            var contractDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                contractDatas = run {
                    val contracts = RepositoryProvider.instance!!.contractsRepository.allContracts
                    // File numbers are 1-based and follow the repository order. The third contract
                    // gets fileNumber 3. An empty list adds no entries.
                    contracts.mapIndexed { index, contract ->
                        val lid = FileIdentifier.LID_CONTRACT
                        val shortId = FileClass.CONTRACT
                        val data = contract.toHexString()
                        val structure = FileStructure.LINEAR_FILE
                        SDKFileData(
                            lid = "2020",
                            fileUsage = 0x2,
                            fileDataIndex = index + 1,
                            efType = "04",
                            fileValue = data
                        )
                    }.toTypedArray()
                }

            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }


            var counterDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                counterDatas = run {
                    val counters = RepositoryProvider.instance!!.getCountersRepository().allCounters
                    // Counters are numbered independently of contracts, also starting at 1.
                    counters.mapIndexed { index, counter ->
                        val lid = FileIdentifier.LID_CONTRACT
                        val shortId = FileClass.CONTRACT
                        val data = counter.toHexString()
                        val structure = FileStructure.LINEAR_FILE
                        SDKFileData(
                            lid = "2069",
                            fileUsage = 0x3,
                            fileDataIndex = index + 1,
                            efType = "09",
                            fileValue = data
                        )
                    }.toTypedArray()
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }

            var eventDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                eventDatas = run {
                    val eventDatas = RepositoryProvider.instance!!.getEventDataRepository().allEventDatas
                    eventDatas.mapIndexed { index, eventData ->
                        val lid = FileIdentifier.LID_CONTRACT
                        val shortId = FileClass.CONTRACT
                        val data = eventData.toHexString()
                        val structure = FileStructure.LINEAR_FILE
                        SDKFileData(
                            lid = "2010",
                            fileUsage = 0x4,
                            fileDataIndex = index + 1,
                            efType = "04",
                            fileValue = data
                        )
                    }.toTypedArray()
                }
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }


            // The card image order is environment, contracts, counters, events. For example, 1
            // environment + 2 contracts + 1 counter + 3 events gives 7 entries.
            var allDatas: Array<SDKFileData> = emptyArray<SDKFileData>()
            try {
                allDatas =
                    environmentDatas + contractDatas + counterDatas + eventDatas
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }
            try {
                // cardImage is set after construction, so a dump built in the header step still
                // receives the file entries.
                dump.cardImage = allDatas.toList()
            } catch (e: Exception) {
                ErrorLogger.logException(e, false)
            }
            dump
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
            null
        }
    }
}

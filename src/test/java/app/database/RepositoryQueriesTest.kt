/*
 * Exercises the repositories through RepositoryProvider, with the current service id set to 7 in
 * the SDK settings. The cards are Transport rows. The one tied to the current service, A7, limits
 * which contracts, counters, events and validations the queries return, while a second card, A3 of
 * service 3, checks that rows of other cards are left out. Each test writes its data through the
 * repositories and reads it back, so the order of inserts and updates matters wherever a later
 * write replaces an earlier one.
 */
package app.database

import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkSettings

/**
 * The repository reads and writes the jobs rest on, through RepositoryProvider as the program
 * reaches it, for the service the start stored (7).
 */
@RunWith(RobolectricTestRunner::class)
class RepositoryQueriesTest {
    private lateinit var provider: RepositoryProvider

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Nulling the singletons makes each test build a new provider and database from its own
        // application.
        SecureStore.instance = null
        RepositoryProvider.instance = null
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
        SdkSettings.initialize(app)
        // Service 7 becomes the current one, the service the current-card queries below are tied
        // to.
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = 7
        provider = RepositoryProvider.instance!!
    }

    private fun installTransports() {
        // A3 goes straight into the DAO with service 3, so it belongs to another service than the
        // current one.
        provider.getDatabase()!!.transportDao().insert(Transport(serviceId = 3, AID = "A3"))
        // A7 goes through the repository, installed and without a service id of its own, and is
        // then read back as the current card.
        provider.transportRepository.insertTransport(
            Transport(AID = "A7", serialNumber = "0F3A1234", status = TransportStatusEnum.INSTALLED.code)
        )
    }

    @Test
    fun theCurrentTransportFileIsTheCurrentServicesAndOnlyItIsUpdated() {
        installTransports()
        val transports = provider.transportRepository

        assertEquals("A7", transports.currentTransportFile!!.AID)
        // Both updates act on the current card only; A3 is checked below to be unchanged.
        transports.updateStatusForTransportEntity(TransportStatusEnum.INVALIDATE.code)
        // In argument order: at most 5 offline validations, end of operation at 23:00, and an
        // anti-passback duration of 30.
        transports.updateTransportEntityFromServiceInfoData(5, "23:00", 30)

        val current = transports.currentTransportFile!!
        assertEquals(TransportStatusEnum.INVALIDATE.code, current.status)
        assertEquals(5, current.nbOfflineValidationMax)
        assertEquals("23:00", current.endOperationTime)
        assertEquals(30, current.antiPassbackDuration)
        val other = provider.getDatabase()!!.transportDao().getTransportFile(3)
        // A3 keeps its defaults: not installed, with 0 offline validations.
        assertEquals(TransportStatusEnum.NOT_INSTALLED.code, other.status)
        assertEquals(0, other.nbOfflineValidationMax)
    }

    @Test
    fun contractsOfTheCurrentCardComeWithTheirCounterAndEvents() {
        installTransports()
        // The contract id also serves as the counter id and names the tariff T<id>, so each
        // contract pairs with the counter inserted below.
        fun contract(id: Int, priority: Int, startDate: String, saleDate: String, aid: String = "A7") = Contract(
            contractId = id, counterId = id, contractPriority = priority, contractTariffId = "T$id",
            contractValidityStartDate = startDate, contractValidityInfoSaleDate = saleDate,
            contractLinkedTransportAid = aid
        )
        val contracts = provider.contractsRepository
        contracts.insertContract(contract(1, 1, "20240301", "20240301"))
        // At priority 12, contract 2 is left out of the available list; the update below lowers
        // its priority to 11.
        contracts.insertContract(contract(2, 12, "20240201", "20240201"))
        // With an empty start date, contract 3 is left out of both lists.
        contracts.insertContract(contract(3, 2, "", "20240101"))
        // Contract 4 belongs to card A3 and is never returned.
        contracts.insertContract(contract(4, 1, "20240302", "20240302", aid = "A3"))
        // Counters 1 to 4 hold 11 to 14 journeys, one for each contract id.
        for (id in 1..4) {
            provider.getCountersRepository().insertCounter(
                SDKCounter(counterId = id, counterType = 2, linkedTransportAid = "A7",
                    counterAsNumberOfJourneys = SDKCounterTypeAsNumberOfJourneys(10 + id))
            )
        }
        // Only contract 1 gets event data, through contractPointer 1.
        provider.getEventDataRepository().insertEventData(
            EventData(eventId = 9, contractPointer = 1, eventDataLinkedTransportAid = "A7", tariffId = "T1",
                inspectionElements = mapOf("zone" to "1"))
        )
        // A contract update from the server carries no AID: it is linked to the current card.
        contracts.updateContract(contract(2, 11, "20240201", "20240201", aid = ""))

        val events = provider.getEventDataRepository()
        val available = events.getAllEventAndContractsAvailable()!!
        val all = events.allEventAndContractsAvailableAndIgnoreContractPriority!!

        assertEquals(listOf(1, 2), available.map { it.contract!!.contractId })
        // Contract 1's counter of 10 + 1 journeys is read back as remainingTicket.
        assertEquals(11, available[0].counter!!.remainingTicket)
        assertEquals(mapOf("zone" to "1"), available[0].data!!.inspectionElements)
        // Contract 2 has no event, so its pair carries null data.
        assertNull(available[1].data)
        assertEquals(listOf(1, 2), all.map { it.contract!!.contractId })
        // This update restores card A7 and priority 12.
        contracts.updateContract(contract(2, 12, "20240201", "20240201"))
        // At priority 12 the contract leaves the available list but stays in the list that ignores
        // priority.
        assertEquals(listOf(1), events.getAllEventAndContractsAvailable()!!.map { it.contract!!.contractId })
        assertEquals(listOf(1, 2), events.allEventAndContractsAvailableAndIgnoreContractPriority!!.map { it.contract!!.contractId })
    }

    @Test
    fun aTransactionKeepsOneStatusRowWhateverTheUpdates() {
        val statuses = provider.getTransactionStatusRepository()

        // State 0 is written first and then FAILURE under the same transaction id; the second
        // write replaces the first.
        statuses.insertOrUpdateTransationStatusFor(TransactionStatusDbEntity(transactionId = "T-1", transactionState = 0))
        statuses.insertOrUpdateTransationStatusFor(
            TransactionStatusDbEntity(transactionId = "T-1", transactionState = TransactionStateEnum.FAILURE.code)
        )

        assertEquals(TransactionStateEnum.FAILURE.code, statuses.getTransactionStatusForTransactionId("T-1")!!.transactionState)
        // A row count in SQL shows that the update left one row, not two.
        provider.getDatabase()!!.openHelper.readableDatabase.query("SELECT COUNT(*) FROM TransactionStatusDbEntity").use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
        // An unknown transaction id gives null.
        assertNull(statuses.getTransactionStatusForTransactionId("T-2"))
    }

    @Test
    fun tariffsAreFoundByIdAndProviderAndPurchasesByService() {
        val tariffs = provider.getTariffRepository()
        // The same tariff id and provider are inserted twice, and the second row, with no articles
        // or modes, replaces the first.
        tariffs.insertTariff(
            SDKTariff(tariffId = "T1", name = "Day", contractTariffProvider = 3,
                articles = listOf(SDKArticle(articleCode = "A1", price = 150)), validationModes = arrayOf(1, 2))
        )
        tariffs.insertTariff(SDKTariff(tariffId = "T1", name = "Day pass", contractTariffProvider = 3))

        // Provider 4 has no tariff T1; a lookup has to match both the id and the provider.
        assertNull(tariffs.getTariffFor("T1", 4))
        val tariff = tariffs.getTariffFor("T1", 3)!!
        assertEquals("Day pass", tariff.name)
        // The replacing row set no validation modes, so an empty array comes back instead of the
        // first row's 1 and 2.
        assertArrayEquals(arrayOf<Int>(), tariff.validationModes)

        val history = provider.getPurchasedHistoryRepository()
        // TX1 is a purchase for service 7 with one tariff; TX2 below is for service 3.
        history.insertPurchasedHistory(
            PurchasedHistory("TX1", 7, "20240301", arrayOf(SDKTariff(tariffId = "T1",
                articles = listOf(SDKArticle(articleCode = "A1", price = 150)), validationModes = arrayOf(2))), "AUTH", 150, 1)
        )
        history.insertPurchasedHistory(PurchasedHistory("TX2", 3, "20240302"))

        // Only service 7's purchase comes back, with its nested tariff, articles and validation
        // modes restored.
        val purchases = history.getAllPurchasedHistory(7)
        assertEquals(listOf("TX1"), purchases.map { it.transactionId })
        assertEquals(150, purchases[0].tariffs[0].articles!![0].price)
        assertArrayEquals(arrayOf(2), purchases[0].tariffs[0].validationModes)
    }

    @Test
    fun startupInfoIsTakenUpToEightRowsAndRefusedAfter() {
        val startupInfo = provider.getStartupInfoRepository()

        // Ids 1 to 8 are each stored, and each insert returns true.
        assertEquals(List(8) { true }, List(8) { startupInfo.insertStartupInfo(StartupInfo(startupInfoId = it + 1)) })
        // A ninth row is refused with false and is not stored.
        assertFalse(startupInfo.insertStartupInfo(StartupInfo(startupInfoId = 9)))
        assertEquals(8, startupInfo.getAllStartUpInfo().size)
    }

    @Test
    fun validationsAreKeptPerCardWithTheirDumpAndClearedForTheService() {
        installTransports()
        val validations = provider.getValidationRepository()
        // A dump holding one file image is attached to the first validation only.
        val dump = SDKDump(calypsoNumber = "3A1234", customerId = "C1", dumpType = 3,
            cardImage = listOf(SDKFileData(lid = "2020", fileDataIndex = 1, fileValue = "00AB")))
        validations.insertValidation(SDKValidation(0, linkedTransportAid = "A7", tariffId = "T1", sdkDumpInstance = dump))
        validations.insertValidation(SDKValidation(0, linkedTransportAid = "A7", tariffId = "T2"))
        // This validation is on card A3, so getAllValidation leaves it out.
        validations.insertValidation(SDKValidation(0, linkedTransportAid = "A3", tariffId = "T3"))

        // Sorted by tariff id, because the order of the rows read back is not asserted.
        val stored = validations.getAllValidation()!!.sortedBy { it.tariffId }
        assertEquals(listOf("T1", "T2"), stored.map { it.tariffId })
        assertEquals("3A1234", stored[0].sdkDumpInstance!!.calypsoNumber)
        assertEquals("00AB", stored[0].sdkDumpInstance!!.cardImage!![0].fileValue)
        // A validation stored without a dump reads back with a null dump.
        assertNull(stored[1].sdkDumpInstance)

        // Deleting for service 7 removes the current card's two validations, and getCount then
        // reports the one row left, A3's.
        validations.deleteByServiceId(7)
        assertEquals(0, validations.getAllValidation()!!.size)
        assertEquals(1, validations.getCount())
    }
}

/*
 * Runs the in-use and inspection jobs with runBlocking on service 7, using only the local
 * database, without any backend. The setup installs a bare transport "A7".
 * loadTheBasketAndValidateTheFirst adds two tariffs, each with its own contract and counter, and
 * then a single validation event for the first contract only. That event's date, device, QR data
 * and barcodes are what the in-use and inspection jobs are expected to return. Without that
 * helper, the card has no contracts or events, and each job must answer with an error.
 */
package app.mitero

import app.common.DateUtils
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.SncbBarCode
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkSettings
import java.util.Date

/**
 * The wallet jobs as SDKService runs them, on a card whose basket of two tariffs was loaded
 * (contracts SN-1 and SN-2 with their counters) and whose first tariff was validated ten minutes
 * ago, for a travel window of 60 minutes.
 */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    /**
     * A later onError replaces an earlier one.
     */
    private class Result<T> : LibraryCallback<T, ErrorResponse> {
        var value: T? = null
        var error: ErrorResponse? = null
        override fun onSuccess(result: T) { value = result }
        override fun onError(error: ErrorResponse) { this.error = error }
    }

    /**
     * Ten minutes before the test instance was created, with the milliseconds dropped
     * (12:00:05.731 becomes 12:00:05.000). The event stores only formatted date and time stamps,
     * and the tests compare the date read back with this value for equality.
     */
    private val validatedAt = Date((System.currentTimeMillis() - 10 * 60_000) / 1000 * 1000)
    private lateinit var provider: RepositoryProvider

    @Before
    fun installTheCard() {
        val app = RuntimeEnvironment.getApplication()
        // Clears the shared instances so that this test's database and secure store are used.
        SecureStore.instance = null
        RepositoryProvider.instance = null
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
        SdkSettings.initialize(app)
        // The jobs work on service 7, and every record below links to the transport AID "A7".
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = 7
        provider = RepositoryProvider.instance!!
        provider.transportRepository.insertTransport(Transport(AID = "A7", status = TransportStatusEnum.INSTALLED.code))
    }

    private fun loadTheBasketAndValidateTheFirst() {
        // Tariffs T1 and T2 each get a contract, SN-1 and SN-2, and a counter with the same id and
        // 10 journeys. travelDuration 60 is the travel window.
        for (id in 1..2) {
            provider.getTariffRepository().insertTariff(
                SDKTariff(tariffId = "T$id", name = "Tariff $id", contractTariffProvider = 2, travelDuration = 60)
            )
            provider.contractsRepository.insertContract(
                Contract(contractId = id, counterId = id, contractSerialNumber = "SN-$id", contractPriority = 1,
                    contractTariffId = "T$id", contractTariffProvider = 2, contractValidityStartDate = "2024-03-01",
                    contractValidityInfoSaleDate = "2024-03-01", contractLinkedTransportAid = "A7")
            )
            provider.getCountersRepository().insertCounter(
                SDKCounter(counterId = id, counterType = 2, linkedTransportAid = "A7",
                    counterAsNumberOfJourneys = SDKCounterTypeAsNumberOfJourneys(10))
            )
        }
        // There is only one event, pointing at contract 1 (T1), so only SN-1 counts as validated
        // and SN-2 stays unused.
        provider.getEventDataRepository().insertEventData(
            EventData(eventId = 1, contractPointer = 1, eventDataLinkedTransportAid = "A7", eventNetworkId = 2,
                eventCode = 1, eventTotalJourneys = 0, eventDeviceId = "D9", tariffId = "T1",
                eventDateStamp = DateUtils.formatDate(validatedAt), eventTimeStamp = DateUtils.formatTime(validatedAt),
                eventDataFirstDateStamp = DateUtils.formatDate(validatedAt),
                eventDataFirstTimeStamp = DateUtils.formatTime(validatedAt), codeQRData = "QR-1")
                .apply { setSncbInspectionElements(arrayListOf(SncbBarCode(barCode = "B-1", ticketNumber = "TN-1"))) }
        )
    }

    @Test
    fun theTariffInUseIsTheValidatedOneWithItsWindow() {
        loadTheBasketAndValidateTheFirst()
        val result = Result<InUseTariff>()

        runBlocking { InUseTariffJob(result).run() }

        val inUse = result.value!!
        assertEquals("SN-1", inUse.contractSerialNumber)
        assertEquals("Tariff 1", inUse.tariff.name)
        assertEquals(validatedAt, inUse.firstValidationDate)
        assertEquals("D9", inUse.eventDevice)
        assertEquals(1, inUse.numberOfPassengers)
        // About ten minutes have passed. The range up to 59 leaves room for a slow run while
        // staying inside the 60-minute window.
        assertEquals(0, inUse.timeSinceLastValidation.hours())
        assertTrue(inUse.timeSinceLastValidation.minutes() in 10..59)
    }

    @Test
    fun theInUseListHoldsOnlyTheValidatedTariff() {
        loadTheBasketAndValidateTheFirst()
        val result = Result<Array<InUseTariff>>()

        runBlocking { InUseTariffListJob(result).run() }

        assertEquals(listOf("SN-1"), result.value!!.map { it.contractSerialNumber })
        assertEquals(validatedAt, result.value!![0].lastValidationDate)
    }

    @Test
    fun theInspectionTariffIsTheValidationsInspectionData() {
        loadTheBasketAndValidateTheFirst()
        val result = Result<InspectionTariff>()

        runBlocking { InspectionTariffJob(result).run() }

        // Network 2, the event's QR data and barcode, no other elements, and contract SN-1.
        assertEquals(InspectionTariff(2, "QR-1", arrayListOf(SncbBarCode(barCode = "B-1", ticketNumber = "TN-1")),
            arrayListOf(), "SN-1"), result.value)
    }

    @Test
    fun theInspectionListGivesEachValidatedTariffsInspectionData() {
        loadTheBasketAndValidateTheFirst()
        val result = Result<Array<InspectionTariff>>()

        runBlocking { InspectionTariffListJob(result).run() }

        val inspections = result.value!!
        assertEquals(listOf("SN-1"), inspections.map { it.contractSerialNumber })
        assertEquals(listOf("B-1"), inspections[0].sncbInspectionElements.map { it.barCode })
        assertEquals("QR-1", inspections[0].tecQrCodeInspectionElement)
    }

    /**
     * The card is installed but nothing is loaded, so each job finds neither contract nor event.
     */
    @Test
    fun aCardWithNoContractGivesEachJobItsNoneError() {
        val inUse = Result<InUseTariff>()
        val inUseList = Result<Array<InUseTariff>>()
        val inspection = Result<InspectionTariff>()
        val inspectionList = Result<Array<InspectionTariff>>()

        runBlocking {
            InUseTariffJob(inUse).run()
            InUseTariffListJob(inUseList).run()
            InspectionTariffJob(inspection).run()
            InspectionTariffListJob(inspectionList).run()
        }

        // The in-use jobs answer with code 60, while the inspection jobs answer with
        // NO_VALIDATION_IN_EVENT_DATA.
        assertEquals(60, inUse.error!!.errorCode)
        assertEquals(60, inUseList.error!!.errorCode)
        assertEquals(ERROR.NO_VALIDATION_IN_EVENT_DATA.value, inspection.error!!.errorCode)
        assertEquals(ERROR.NO_VALIDATION_IN_EVENT_DATA.value, inspectionList.error!!.errorCode)
        // None of the four jobs may return a value alongside its error.
        assertNull(inUse.value ?: inUseList.value ?: inspection.value ?: inspectionList.value)
    }
}

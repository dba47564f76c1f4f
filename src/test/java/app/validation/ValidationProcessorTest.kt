/*
 * Runs ValidationProcessor.startValidation through ValidationCard on a card holding contracts of
 * tariffs 1002, 1001 and 4001. It checks the callback, the journey counter, the event record and
 * what the BackendServer received. Other cases push a validation through the acknowledge gateway's
 * suspending call. They also show that a validation or a CardUpdateJob cancelled while waiting on
 * OperationLock.permit neither answers nor keeps the permit. Further cases cover a malformed QR
 * code, an unknown contract serial and a tariff provider the card lacks.
 */
package app.validation

import app.api.ApiClientHolder
import app.common.DateUtils
import app.coroutines.OperationLock
import app.errors.ResultStatus
import app.errors.ValidationErrorCode
import app.mitero.CardUpdateJob
import app.validation.ValidationCard.Companion.qr
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface.AcknowledgeGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationREQ
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Validations started as SDKService starts them, on a card of service 4 holding a TEC day pass
 * (tariff 1002, auto-validation, one journey), ten TEC journeys of tariff 1001 (QR code mode) and a
 * De Lijn journey (tariff 4001); the outcome is stored and uploaded to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ValidationProcessorTest {
    private lateinit var card: ValidationCard

    @Before
    fun start() {
        // One article of each, read back as contracts of tariffs 1002, 1001 and 4001.
        card = ValidationCard("REG-DAY" to 1, "REG-10J" to 1, "BUS-1J" to 1)
    }

    @After
    fun stop() = card.stop()

    @Test
    fun anAutoValidationIsAcceptedTakesItsJourneyAndIsUploaded() {
        val contract = card.contract("1002")

        val outcome = card.validate(contract)

        assertEquals(0, outcome.result)
        assertNull(outcome.error)
        // The day pass holds one journey, so the count goes from 1 to 0, as counter-before and
        // counter-after in the upload also show.
        assertEquals(0, card.journeysLeft(contract))
        val event = card.event(contract)
        assertEquals(ClimbType.FIRST_CLIMB.code, event.eventCode)
        assertEquals(DateUtils.formatDate(Date()), event.eventDataFirstDateStamp)
        assertEquals(1, event.counterStartReference)
        val uploaded = card.backend.state().validations(card.serial).single()
        assertEquals(EventKind.ACCEPTED.value, uploaded["validation-type"].asString)
        assertEquals(ResultStatus.SUCCESS.value, uploaded["event-result"].asString)
        assertEquals(contract.contractSerialNumber, uploaded["contract-serial-number"].asString)
        assertEquals(1, uploaded["counter-before"].asInt)
        assertEquals(0, uploaded["counter-after"].asInt)
        // No validation is left in the local validation store once the upload has gone through.
        assertEquals(0, card.repositories.getValidationRepository().getCount())
    }

    @Test
    fun aValidationPushedThroughTheSuspendingCallReachesTheServer() {
        val contract = card.contract("1002")
        val holder = ApiClientHolder.instance!!
        // Builds the acknowledge gateway from the ApiClientHolder the SDK set up, so it sends to
        // the local server.
        val gateway = holder.createRetrofit(holder.createClient(false), holder.byDomain).create(AcknowledgeGatewayInterface::class.java)
        val request = UserPushValidationREQ(Header(WeakReference(card.app), 4, "fr"),
            arrayOf(SDKValidation(0, contractSerialNumber = contract.contractSerialNumber)))

        val response = runBlocking { gateway.userPushValidationWithCouroutine(request) }

        // The server body carries execution code 0, and the server keeps the validation under the
        // card's serial.
        assertEquals(0, response.body()!!.returnedData!!.executionCode)
        assertEquals(contract.contractSerialNumber, card.backend.state().validations(card.serial).single()["contract-serial-number"].asString)
    }

    @Test
    fun aValidationOrCardUpdateCancelledWhileItWaitsForThePermitAnswersNothingAndLeavesItToItsHolder() {
        val answers = mutableListOf<Any>()
        val validation = object : LibraryCallback<Int, ErrorResponse> {
            override fun onSuccess(result: Int) { answers.add(result) }
            override fun onError(error: ErrorResponse) { answers.add(error) }
        }
        val update = object : LibraryCallback<Boolean, ErrorResponse> {
            override fun onSuccess(result: Boolean) { answers.add(result) }
            override fun onError(error: ErrorResponse) { answers.add(error) }
        }
        runBlocking {
            // The test takes the permit first, so each job started below has to wait for it.
            OperationLock.permit.acquire()
            try {
                listOf<suspend () -> Unit>(
                    {
                        coroutineScope {
                            ValidationProcessor.startValidation(context = card.app, networkType = 4, coroutineScope = this, tariffId = "1002",
                                passengerCount = 1, contract = card.contract("1002"), contractSerialNumber = "",
                                validationMode = ValidationMode.AUTOVALIDATION_MODE, publicKey = "", libraryCallback = validation)
                        }
                    },
                    { CardUpdateJob(update, card.serial).run() },
                ).forEach { job ->
                    val waiting = launch(Dispatchers.IO) { job() }
                    // Gives the job on the IO dispatcher time to reach its wait for the permit
                    // before it is cancelled.
                    delay(100)
                    // Cancels the waiting job and waits for it to end; a cancelled waiter must
                    // neither call back nor release a permit it never held.
                    waiting.cancelAndJoin()
                    // The permit is still the test's: no one else can take it.
                    assertNull(withTimeoutOrNull(100) { OperationLock.permit.acquire() })
                }
            } finally {
                // Releases the permit the test took, even if an assertion failed.
                OperationLock.permit.release()
            }
        }
        // Neither cancelled job reported a result or an error.
        assertEquals(listOf<Any>(), answers)
    }

    @Test
    fun aProvidedQrCodeValidatesTheJourneyOrIsRefusedWithTheEngineCode() {
        val contract = card.contract("1001")
        val code = qr(Date())

        // Dropping the last character leaves 112 characters, which is refused as an incorrect QR
        // code.
        val refused = card.validate(contract, qr = code.dropLast(1))
        val accepted = card.validate(contract, qr = code)

        assertEquals(ValidationErrorCode.VALIDATION_QR_CODE_INCORRECT.code, refused.error!!.errorCode)
        assertEquals(0, accepted.result)
        // Only the accepted code took a journey, 10 to 9.
        assertEquals(9, card.journeysLeft(contract))
        val event = card.event(contract)
        assertEquals(code, event.codeQRData)
        assertEquals("61012", event.eventRouteNumber)
        // The zone field "06220" is stored as "6220", and the line field as "61012".
        assertEquals("6220", event.eventDataFirstLocation)
        assertEquals("00612345678001TW000000000000008", event.eventDeviceId)
        val uploaded = card.backend.state().validations(card.serial)
        // Refused validations are uploaded as well, in the order they happened.
        assertEquals(listOf(EventKind.REFUSED.value, EventKind.ACCEPTED.value), uploaded.map { it["validation-type"].asString })
        assertEquals(ResultStatus.INCORRECT_CODE_QR.value, uploaded[0]["event-result"].asString)
    }

    @Test
    fun anUnknownContractSerialNumberGivesCode12AndATariffTheCardLacksCode27() {
        val contract = card.contract("1002")

        // copy changes one field, so each call differs from the stored contract only there.
        val unknown = card.validate(contract.copy(contractSerialNumber = "9999999999"))
        val otherProvider = card.validate(contract.copy(contractTariffProvider = 3))

        assertEquals(12, unknown.error!!.errorCode)
        assertEquals(27, otherProvider.error!!.errorCode)
        // Neither refusal took a journey, and only one upload was recorded, with result
        // UNKNOWN_PRODUCT.
        assertEquals(1, card.journeysLeft(contract))
        assertEquals(ResultStatus.UNKNOWN_PRODUCT.value, card.backend.state().validations(card.serial).single()["event-result"].asString)
    }

    @Test
    fun anAutoValidationOnDeLijnKeepsTheBarcodesTheDeLijnAddOnIssues() {
        val contract = card.contract("4001")

        val outcome = card.validate(contract)

        assertEquals(0, outcome.result)
        assertEquals(0, card.journeysLeft(contract))
        // The event's inspection elements include the contract's serial number.
        assertTrue(card.event(contract).delijnInspectionElements!!.contains(contract.contractSerialNumber))
        assertEquals(1, card.backend.state().validations(card.serial).size)
    }
}

/*
 * Checks the rules TicketValidator applies, through ValidationProcessor, on a ValidationCard
 * holding contracts of tariffs 1001 and 1002. The rules covered are connections within a journey's
 * connection duration, passenger limits, authorized and forbidden lines and zones, and zone
 * adjacency. Each test builds a fresh card and validates QR codes stamped at minute offsets from
 * start. It then reads back the journey counter and the contract's event record. Tariff settings
 * are changed between validations through ValidationCard.tariff, which rewrites the stored tariff.
 */
package app.validation

import app.common.DateUtils
import app.errors.ValidationErrorCode
import app.qr.DecodedQRData
import app.validation.ValidationCard.Companion.qr
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The rules a validation of the TEC card's contracts rests on: ten journeys of tariff 1001 (multi
 * traveler, one passenger bought, 60 minutes of connection) validated by QR code, and a day pass of
 * tariff 1002 (single traveler, one journey).
 */
@RunWith(RobolectricTestRunner::class)
class TicketValidatorRulesTest {
    /**
     * Rebuilt before each test, and its database and backend are closed afterwards, so no counter
     * or event carries over between tests.
     */
    private lateinit var card: ValidationCard
    private val start = Date()

    /**
     * Long arithmetic keeps large offsets from overflowing Int; minutes(-10) gives a time ten
     * minutes before start.
     */
    private fun minutes(count: Int) = Date(start.time + count * 60_000L)

    @Before
    fun load() {
        card = ValidationCard("REG-DAY" to 1, "REG-10J" to 1)
    }

    @After
    fun stop() = card.stop()

    @Test
    fun aConnectionKeepsItsJourneyAndTakesOnlyTheAddedPassengers() {
        val contract = card.contract("1001")

        // The first climb takes one journey, 10 to 9. The second, at 20 minutes, is a connection
        // with two passengers, so only the added passenger takes a journey, 9 to 8.
        assertEquals(0, card.validate(contract, 1, qr(start)).result)
        assertEquals(0, card.validate(contract, 2, qr(minutes(20))).result)
        val tooMany = card.validate(contract, 3, qr(minutes(30)))

        // Still 8: the refused climb with three passengers took nothing.
        assertEquals(8, card.journeysLeft(contract))
        val event = card.event(contract)
        assertEquals(ClimbType.CONNECTION.code, event.eventCode)
        assertEquals(1, event.eventInterchangePassengers)
        assertEquals(1, event.eventTotalJourneys)
        assertEquals(DateUtils.formatTime(start), event.eventDataFirstTimeStamp)
        // counterStartReference keeps the count of 10 from before the journey began, and the first
        // timestamp stays that of the climb at start.
        assertEquals(10, event.counterStartReference)
        // One passenger was bought: the contract takes two at most.
        assertEquals(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code, tooMany.error!!.errorCode)
    }

    @Test
    fun aConnectionMustFallWithinTheConnectionDurationOfItsJourney() {
        val contract = card.contract("1001")
        // Opens a journey at start, taking the count to 9.
        card.validate(contract, qr = qr(start))

        val beforeStart = card.validate(contract, qr = qr(minutes(-10)))
        assertEquals(ValidationErrorCode.VALIDATION_TIME_STAMPING_ERROR.code, beforeStart.error!!.errorCode)
        // A climb stamped before the journey's start is refused without touching the counter.
        assertEquals(9, card.journeysLeft(contract))

        // Past the 60 minutes a climb starts a new journey, which takes a journey again.
        assertEquals(0, card.validate(contract, qr = qr(minutes(61))).result)
        assertEquals(8, card.journeysLeft(contract))
        assertEquals(ClimbType.FIRST_CLIMB.code, card.event(contract).eventCode)

        val expired = ValidationCard.Outcome()
        runBlocking {
            // Called on TicketValidator directly, a climb at 122 minutes is refused as past the
            // connection duration; that is 61 minutes after the journey opened at minute 61.
            TicketValidator.validateTicket(4, DecodedQRData(qr(minutes(122))).decode(), "1001", 1, contract,
                contract.contractSerialNumber, expired, this)
        }
        assertEquals(ValidationErrorCode.VALIDATION_EXPIRED_CORRESPONDANCE_DURATION.code, expired.error!!.errorCode)
    }

    @Test
    fun aConnectionIsRefusedOnALineOrInAZoneItsTariffDoesNotAllow() {
        val contract = card.contract("1001")
        card.validate(contract, qr = qr(start))
        val later = minutes(10)
        // Each call is a climb ten minutes into the journey opened at start, so the climbs that
        // are accepted are connections that take no journey.
        fun refusal(line: Int, zone: Int) = card.validate(contract, qr = qr(later, line, zone)).error?.errorCode

        card.tariff("1001") { authorizedLines = "12;14" }
        // 61012 is refused although it ends in 12, so the listed lines are matched as whole line
        // numbers.
        assertEquals(ValidationErrorCode.VALIDATION_UNAUTORIZED_LINE.code, refusal(61012, 2))
        assertEquals(null, refusal(14, 2))
        card.tariff("1001") { authorizedLines = ""; forbiddenLines = "14" }
        assertEquals(ValidationErrorCode.VALIDATION_UNAUTORIZED_LINE.code, refusal(14, 2))
        // Lines are listed with ';' and zones with ','. The zone cases run with the tariff type
        // set to 8.
        card.tariff("1001") { forbiddenLines = ""; type = 8; authorizedZones = "1,2" }
        assertEquals(ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code, refusal(14, 3))
        assertEquals(null, refusal(14, 2))
        card.tariff("1001") { authorizedZones = ""; forbiddenZones = "2" }
        assertEquals(ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code, refusal(14, 2))
        // None of the accepted connections took a journey, so the count is still the 9 left by the
        // first climb.
        assertEquals(9, card.journeysLeft(contract))
    }

    @Test
    fun aSingleTravelerTariffTakesOnePassengerAndNoTariffTakesMorePassengersThanJourneysLeft() {
        val dayPass = card.contract("1002")
        val journeys = card.contract("1001")

        // The single-traveler day pass refuses two passengers and refuses zero as well.
        assertEquals(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code, card.validate(dayPass, 2).error!!.errorCode)
        assertEquals(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code, card.validate(dayPass, 0).error!!.errorCode)
        // Eleven passengers exceed the ten journeys left.
        assertEquals(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code, card.validate(journeys, 11, qr(start)).error!!.errorCode)

        assertEquals(1, card.journeysLeft(dayPass))
        assertEquals(10, card.journeysLeft(journeys))
    }

    @Test
    fun onAZoneTariffAConnectionToANonAdjacentZoneStartsANewJourneyWhileJourneysAreLeft() {
        val contract = card.contract("1001")
        // With type 21, the zone of each climb decides whether that climb is a connection.
        card.tariff("1001") { type = 21 }
        card.validate(contract, qr = qr(start, zone = 1))

        // Zone 2 after zone 1 is accepted as a connection: the destination becomes "2" and the
        // count stays at 9.
        assertEquals(0, card.validate(contract, qr = qr(minutes(10), zone = 2)).result)
        assertEquals("2", card.event(contract).eventDestination)
        assertEquals(9, card.journeysLeft(contract))

        // Zone 3 opens a new journey instead, taking the count to 8 and setting the first location
        // to "3".
        assertEquals(0, card.validate(contract, qr = qr(minutes(20), zone = 3)).result)
        assertEquals(8, card.journeysLeft(contract))
        val newJourney = card.event(contract)
        assertEquals(ClimbType.FIRST_CLIMB.code, newJourney.eventCode)
        assertEquals("3", newJourney.eventDataFirstLocation)

        // With no journeys left, the zone-2 climb cannot open a new journey. It is refused as an
        // unauthorized zone, and the event keeps first location "3".
        card.setJourneysLeft(contract, 0)
        val refused = card.validate(contract, qr = qr(minutes(30), zone = 2))
        assertEquals(ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code, refused.error!!.errorCode)
        assertEquals("3", card.event(contract).eventDataFirstLocation)
    }
}

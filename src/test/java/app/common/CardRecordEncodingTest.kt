/*
 * Checks that the card record entities encode into hex strings whose fields sit at fixed bit
 * positions. A helper expands each hex digit into four bits, so a field can be compared as a
 * substring of the record's bit string. Each check builds a record from a few fields, encodes it
 * and reads back slices at known offsets, along with the record's total length.
 */
package app.common

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The card records a dump carries, as the entities encode them: 14-bit dates (days since
 * 1997-01-01), 11-bit times (minutes since midnight), 32-bit BCD birth dates, fixed-width fields.
 */
@RunWith(RobolectricTestRunner::class)
class CardRecordEncodingTest {
    /**
     * Each hex digit becomes four binary digits, so "0A" gives "00001010"; every bit offset used
     * below is an index into this string.
     */
    private fun bits(hex: String) = hex.map { it.digitToInt(16).toString(2).padStart(4, '0') }.joinToString("")

    @Test
    fun recordsKeepEveryFieldAtItsBitPosition() {
        // With counterType 2 the record holds only the journey count, so the 24 bits carry 10,
        // which is hex 00000A.
        assertEquals("00000A", SDKCounter(counterType = 2, counterAsNumberOfJourneys = SDKCounterTypeAsNumberOfJourneys(10)).toHexString())
        // 10 days after 1997-01-01 in 14 bits, then 3 journeys in 10 bits.
        assertEquals(
            "002803",
            SDKCounter(counterTypeAsDateAndNumberOfJourneys = SDKCounterTypeAsDateAndNumberOfJourneys("19970111", 3)).toHexString()
        )

        val event = bits(
            EventData(
                eventVersionNumber = 1, eventDateStamp = "19970102", eventTimeStamp = "123000",
                eventDataFirstDateStamp = "19970103", eventDataFirstTimeStamp = "1230", eventJourneyRun = "R1", eventDeviceId = "D9"
            ).toHexString()
        )
        assertEquals("000001", event.substring(0, 6))
        // 19970102 is one day after the epoch, so the 14-bit date field holds 1.
        assertEquals("00000000000001", event.substring(6, 20))
        assertEquals("01011101110", event.substring(20, 31)) // 750 minutes
        assertEquals("1111111", event.substring(32, 39)) // network -1 kept to its 7 bits
        assertTrue(event.contains("0100010000111001")) // the device id's text, "D9"
        // The first-stamp date 19970103 is day 2, and its time 1230 is again 750 minutes; the
        // whole record is 168 bits, or 21 bytes.
        assertEquals("00000000000010", event.substring(137, 151))
        assertEquals("01011101110", event.substring(151, 162))
        assertEquals(168, event.length)

        val contract = bits(
            Contract(
                contractVersionNumber = 1, contractValidityStartDate = "19970102", contractTariffProvider = 3,
                contractTariffCounterType = 2, contractTariffId = "5", contractSerialNumber = "123456"
            ).toHexString()
        )
        // Version 1 in 6 bits, start date day 1 in 14 bits, provider 3 in 5 bits, one set bit,
        // counter type 2 in 3 bits and tariff id 5 in 10 bits: 39 bits in all.
        assertEquals("000001" + "00000000000001" + "00011" + "1" + "010" + "0000000101", contract.substring(0, 39))
        // The serial number 123456 fills 32 bits at offsets 264 to 296 of a 344-bit (43-byte)
        // record.
        assertEquals(BinaryFormatter.formatBinary(123456, 32), contract.substring(264, 296))
        assertEquals(344, contract.length)
        // Two interchanges allowed: the interchange bit after the 110 bits of the fields before it.
        val interchanges = bits(Contract(contractJourneyInterchanges = 2, contractSerialNumber = "123456").toHexString())
        assertEquals("1", interchanges.substring(110, 111))
        // Setting the interchange field leaves the serial number at the same offset, so every
        // field keeps its width whatever its value.
        assertEquals(BinaryFormatter.formatBinary(123456, 32), interchanges.substring(264, 296))

        // 116 hex digits, which is 464 bits.
        val environment = EnvironmentAndHolder(holderBirthDate = "19900305", holderProfileList = arrayOf()).toHexString()!!
        assertEquals(116, environment.length)
        // Each digit of 19900305 takes four bits in BCD, giving the 32 bits at offsets 66 to 98.
        assertEquals("0001" + "1001" + "1001" + "0000" + "0000" + "0011" + "0000" + "0101", bits(environment).substring(66, 98))
        // No profile list reads as an empty one.
        assertEquals(environment, EnvironmentAndHolder(holderBirthDate = "19900305", holderProfileList = null).toHexString())
    }
}

package app.qr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecodedQRDataTest {
    // date, network, protocol, type, language, five flags, vehicle, service, provider, agent serial,
    // exploit, matricule, commercial trip, commercial id, network line, line, service type, trip,
    // direction, stop, zone, next stop, next zone, free period
    private val qr = "261217103000" + "07" + "1" + "101" + "2" + "1" + "1" + "0" + "1" + "0" +
        "00001234" + "1" + "005" + "AGENT00000000042" + "003" + "00000077" + "1" + "COMM000001" +
        "012" + "00042" + "001" + "000123" + "1" + "00321" + "00004" + "00322" + "00005" + "0"

    @Test
    fun decodesEachFixedWidthField() {
        assertEquals(113, qr.length)
        val data = DecodedQRData(qr).decode()!!
        assertEquals(7, data.networkId)
        assertEquals(101, data.messageType)
        assertTrue(data.pfeStateIsLocalised)
        assertFalse(data.validationState)
        assertEquals(1234, data.vehicleId)
        assertEquals(5, data.providerNumber)
        assertEquals("AGENT00000000042", data.agentSerialNumber)
        assertEquals(42, data.numberLine)
        assertEquals(123, data.IdTrip)
        assertEquals(4, data.zoneNumber)
        assertEquals(5, data.nextZoneNumber)
        assertFalse(data.freePeriod)
    }

    @Test
    fun refusesAWrongLengthOrANonDigitInANumericField() {
        assertNull(DecodedQRData(qr.dropLast(1)).decode())
        assertNull(DecodedQRData(qr.replaceRange(24, 25, "X")).decode())
    }
}

/*
 * Holds a tariff together with the details of its validation events: contract serial number, first
 * and last validation dates, event codes, locations, route data and passenger counts. Only
 * timeSinceLastValidation can be reassigned; every other field is fixed at construction. toString
 * gives a multi-line, readable dump of every field.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

import timing.ElapsedTime

import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

/**
 * Keep tells code shrinkers such as R8 to retain this class and its members under their own names.
 */
@Keep
data class InUseTariff(
        val tariff: Tariff,
        val contractSerialNumber: String,
        val firstValidationDate: Date,
        val lastValidationDate: Date,
        val eventNetworkId: Int,
        val eventServiceProvider: Int,
        val eventCode: Int,
        val numberOfPassengers: Int,
        val eventLocationId: String,
        val eventRouteNumber: String,
        val eventJourneyRun: String,
        val eventDevice: String,
        val eventDestination: String,
        val numberOfInterchangePassengers: Int,
        val eventDataFirstLocation: String,
        var timeSinceLastValidation: ElapsedTime
) {
    /**
     * Dates go through Joda DateTime in the default time zone with the French locale, so the
     * weekday from pattern E is French. The hours, minutes and seconds are joined with colons and
     * no padding is added here. trimIndent strips the shared leading indentation.
     */
    override fun toString(): String = """
            tariff : $tariff
            contractSerialNumber : $contractSerialNumber
            firstValidationDate : ${DateTime(firstValidationDate).toString("E dd/MM/yyyy HH:mm:ss", Locale.FRENCH)}
            lastValidationDate : ${DateTime(lastValidationDate).toString("E dd/MM/yyyy HH:mm:ss", Locale.FRENCH)}
            eventNetworkId : $eventNetworkId
            eventServiceProvider : $eventServiceProvider
            eventCode : $eventCode
            numberOfPassengers : $numberOfPassengers
            eventLocationId : $eventLocationId
            eventRouteNumber : $eventRouteNumber
            eventJourneyRun : $eventJourneyRun
            eventDevice : $eventDevice
            eventDestination : $eventDestination
            numberOfInterchangePassengers : $numberOfInterchangePassengers
            eventDataFirstLocation : $eventDataFirstLocation
            timeSinceLastValidation : ${timeSinceLastValidation.hours()}:${timeSinceLastValidation.minutes()}:${timeSinceLastValidation.seconds()}
        """.trimIndent()
}

package tariffs

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * A tariff's authorized and forbidden lines and zones are lists of numbers in one text (separated
 * by commas, semicolons or spaces); a line or zone matches an entry with the same number.
 */
object TariffRules {
    fun isLineAuthorized(tariff: SDKTariff, line: String) = contains(tariff.authorizedLines, line)

    fun isLineForbidden(tariff: SDKTariff, line: String) = contains(tariff.forbiddenLines, line)

    fun isZoneAuthorized(tariff: SDKTariff, zone: String) = contains(tariff.authorizedZones, zone)

    fun isZoneForbidden(tariff: SDKTariff, zone: String) = contains(tariff.forbiddenZones, zone)

    private fun contains(list: String?, value: String): Boolean =
        list.orEmpty().split(',', ';', ' ').any { it.isNotBlank() && number(it) == number(value) }

    private fun number(text: String) = text.trim().trimStart('0').ifEmpty { "0" }
}

/*
 * Holds one tariff's settings as a mutable data class; most fields accept null, yet every default
 * is non-null, so a Tariff built without arguments holds zeros, empty strings, empty arrays and
 * preset true or false flags.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * Generated equals and hashCode compare articles and validationModes by array reference, not by
 * content.
 */
@Keep
data class Tariff(
    var id: Int? = 0,
    var name: String? = "",
    var tariffId: String? = "",
    var tariffIdIsMultiOperator: Boolean? = true,
    var tariffDescription: String? = "",
    var tariffPaperId: Int? = 0,
    var alert: String? = "",
    var duration: Int? = 0,
    var displayPriority: Int? = 0,
    var available: Boolean? = true,
    var rebuildable: Boolean? = true,
    var certificate: Boolean? = false,
    var type: Int? = 0,
    var typeLabel: String? = "",
    var authorizedLines: String? = "",
    var forbiddenLines: String? = "",
    var connectionDuration: Int? = 0,
    var travelDuration: Int? = 0,
    var usageDuration: Int? = 0,
    var articles: Array<Article>? = arrayOf(),
    var multiTraveler: Boolean = false,
    var contractTariffProvider: Int = 0,
    var validationModes: Array<Int> = arrayOf()
)

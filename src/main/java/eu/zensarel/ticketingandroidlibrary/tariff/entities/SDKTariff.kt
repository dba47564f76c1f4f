/*
 * Holds one tariff as it is mapped to and from JSON by Gson, with each property bound to a
 * hyphenated JSON key through @SerializedName and marked with @Expose so Gson includes it even
 * when it is set to serialize only exposed fields. @Keep keeps the class and its member names when
 * code is shrunk, so reflective mapping still finds them. Nested articles are mapped as SDKArticle
 * objects.
 */
package eu.zensarel.ticketingandroidlibrary.tariff.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so keys missing from the JSON keep these defaults. Since validationModes is an
 * Array, the generated equals and hashCode compare it by reference, not by content.
 */
@Keep
data class SDKTariff(
    @Expose
    @SerializedName("id")
    var id: Int? = 0,
    @Expose
    @SerializedName("name")
    var name: String? = "",
    @Expose
    @SerializedName("tariff-paper-id")
    var tariffPaperId: Int? = 0,
    @Expose
    @SerializedName("tariff-id")
    var tariffId: String = "",
    @Expose
    @SerializedName("tariff-id-is-multi-operator")
    var tariffIdIsMultiOperator: Boolean? = true,
    @Expose
    @SerializedName("description")
    var tariffDescription: String? = "",
    @Expose
    @SerializedName("alert")
    var alert: String? = "",
    @Expose
    @SerializedName("duration")
    var duration: Int? = 0,
    @Expose
    @SerializedName("display-priority")
    var displayPriority: Int? = 0,
    @Expose
    @SerializedName("available")
    var available: Boolean? = true,
    @Expose
    @SerializedName("rebuildable")
    var rebuildable: Boolean? = true,
    @Expose
    @SerializedName("certificate")
    var certificate: Boolean? = false,
    @Expose
    @SerializedName("type")
    var type: Int? = 0,
    @Expose
    @SerializedName("type-label")
    var typeLabel: String? = "",
    @Expose
    @SerializedName("authorized-lines")
    var authorizedLines: String? = "",
    @Expose
    @SerializedName("forbidden-lines")
    var forbiddenLines: String? = "",
    @Expose
    @SerializedName("connection-duration")
    var connectionDuration: Int? = 0,
    @Expose
    @SerializedName("travel-duration")
    var travelDuration: Int? = 0,
    @Expose
    @SerializedName("usage-duration")
    var usageDuration: Int? = 0,
    @Expose
    @SerializedName("articles")
    var articles: List<SDKArticle>? = null,
    @Expose
    @SerializedName("multi-traveler")
    var multiTraveler: Boolean = false,
    @Expose
    @SerializedName("contract-tariff-provider")
    var contractTariffProvider: Int = 0,
    @Expose
    @SerializedName("authorized-zones")
    var authorizedZones: String? = "",
    @Expose
    @SerializedName("forbidden-zones")
    var forbiddenZones: String? = "",
    @Expose
    @SerializedName("validation-mode-list")
    var validationModes: Array<Int> = arrayOf(),
)

/*
 * Holds the secrets payload that Gson reads from the STIB secrets call, with each field bound to a
 * hyphenated JSON key; the refresh worker stores the whole object and reuses time-slot-validity as
 * its refresh period in seconds.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and a
 * key missing from the JSON leaves its field at zero or an empty string.
 */
@Keep
class StibSecretsResponseFromApi(
    @Expose
    @SerializedName("client-data-validity")
    val clientDataValidity: Int = 0,
    @Expose
    @SerializedName("client-secret")
    val clientSecret: String = "",
    @Expose
    @SerializedName("configuration-refresh-period")
    val configurationRefreshPeriod: Int = 0,
    @Expose
    @SerializedName("server-data-validity")
    val serverDataValidityInSeconds: Int = 0,
    @Expose
    @SerializedName("time-slot-id")
    val timeSlotId: Long = 0,
    @Expose
    @SerializedName("time-slot-validity")
    val timeSlotValidityInSeconds: Int = 0,
)

/*
 * Holds one barcode record that Gson reads from or writes to JSON, with each property tied to a
 * hyphenated JSON key through @SerializedName and every value kept as a mutable String that starts
 * out empty.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson builds
 * through it, and a key absent from the JSON leaves that property as an empty string rather than
 * null.
 */
@Keep
data class SncbBarCode(

    @Expose
    @SerializedName("barcode")
    var barCode: String = "",

    @Expose
    @SerializedName("departure-station-id")
    var departureStationId: String = "",

    @Expose
    @SerializedName("departure-station-name")
    var departureStationName: String = "",

    @Expose
    @SerializedName("destination-station-id")
    var destinationStationId: String = "",

    @Expose
    @SerializedName("destination-station-name")
    var destinationStationName: String = "",

    @Expose
    @SerializedName("long-sms-code")
    var longSmsCode: String = "",

    @Expose
    @SerializedName("product-id")
    var productId: String = "",

    @Expose
    @SerializedName("product-name")
    var productName: String = "",

    @Expose
    @SerializedName("short-sms-code")
    var shortSmsCode: String = "",

    @Expose
    @SerializedName("ticket-number")
    var ticketNumber: String = "",

    @Expose
    @SerializedName("travel-date")
    var travelDate: String = ""
)

/*
 * Holds the SNCB barcode server reply.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * All parameters have defaults, so Gson can build this through the no-arg constructor. A missing
 * "sncb-barcodes" key leaves an empty list, while an explicit null gives null.
 */
@Keep
data class GetSncbBarCodeServerResponse(
    @Expose @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,
    @Expose @SerializedName("sncb-barcodes")
    val sncbBarCodes: ArrayList<SncbBarCode>? = arrayListOf()) {
}

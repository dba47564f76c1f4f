/*
 * Maps the server's reply to a barcode request: a shared returned-data block plus a list of
 * DelijnBarCode entries.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

import java.util.ArrayList

/**
 * Both the list and its elements are nullable, so readers must handle a null list and null
 * entries.
 */
@Keep
data class GetDelijnBarCodeServerResponse
(

    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("delijn-barcodes")
    val delijnBarCodes: ArrayList<DelijnBarCode?>? = ArrayList()
)

package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Barcode data entry returned by the validation server */
@Keep
data class BarCodeDataEntity(
    @Expose @SerializedName("barcode-data")
    var  barCodeData: String = "",

    @Expose @SerializedName("counter-reference")
    var  counterValueReference:  Int = 0,

    ) {
}

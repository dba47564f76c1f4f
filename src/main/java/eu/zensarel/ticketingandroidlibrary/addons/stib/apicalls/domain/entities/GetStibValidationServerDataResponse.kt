/*
 * Holds the JSON reply to a validation server data request: returned data, barcode entries and
 * secrets. The barcode list defaults to an empty ArrayList rather than null, so an absent key
 * gives no entries.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
data class GetStibValidationServerDataResponse (
    @Expose @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName("barcode-data-list")
    var  barCodeDataList: ArrayList<BarCodeDataEntity> = arrayListOf(),

    @Expose @SerializedName("secrets")
    var stibSecretsResponseFromApi: StibSecretsResponseFromApi? = null

)

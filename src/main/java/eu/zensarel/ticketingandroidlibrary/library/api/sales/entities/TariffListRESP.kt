/*
 * Tariff-list reply parsed by Gson: tariff-list becomes an array of SDKTariff and
 * nb-empty-contracts a nullable Int. Every field defaults to null, so callers must check each one
 * before use, including a missing list.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

@Keep
class TariffListRESP (

    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null,

    @Expose @SerializedName("tariff-list") val tariffList: Array<SDKTariff>? = null,

    @Expose @SerializedName("nb-empty-contracts") val nbEmptyContracts: Int? = null

)

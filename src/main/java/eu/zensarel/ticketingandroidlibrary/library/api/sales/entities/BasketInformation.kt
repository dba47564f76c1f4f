/*
 * Basket contents as a tariff array. transactionId has neither Expose nor SerializedName, so a
 * Gson that requires Expose skips it in both directions.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

@Keep
class BasketInformation(
    @Expose
    @SerializedName("tariffs")
    var tariffs: Array<SDKTariff>? = null,
    var transactionId: String? = null,
)

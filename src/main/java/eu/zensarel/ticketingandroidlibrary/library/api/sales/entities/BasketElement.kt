/*
 * One basket line: an article code and a quantity, plus a mutable contract-tariff-provider that
 * defaults to 0 and, being a non-null Int, is always written.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class BasketElement(
    @Expose
    @SerializedName("article-code")
    val articleCode: String? = null,
    @Expose
    @SerializedName("quantity")
    val quantity: Int? = null,
    @Expose
    @SerializedName("contract-tariff-provider")
    var contractTariffProvider: Int = 0,
)

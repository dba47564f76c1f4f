/*
 * Holds one contract's supervision data as a Gson body with hyphenated JSON keys.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null with an empty or zero default, so a partly filled instance still writes
 * each key. Dates are plain strings, and nothing here checks their format. As a data class it also
 * gets value equality and copy.
 */
@Keep
data class ContractElementForSupervisionForApiCalls (

    @SerializedName("contract-priority")
    @Expose
    var contractPriority: Int = 0,

    @SerializedName("contract-provider")
    @Expose
    var contractProvider: String = "",

    @SerializedName("contract-serial-number")
    @Expose
    var contractSerialNumber: String = "",

    @SerializedName("contract-status")
    @Expose
    var contractStatus: String = "",

    @SerializedName("contract-validity-start-date")
    @Expose
    var contractValidityStartDate: String = "",

    @SerializedName("contract-validity-end-date")
    @Expose
    var contractValidityEndDate: String = "",

    @SerializedName("counter-count")
    @Expose
    var counterCount: Int = 0,

    @SerializedName("tariff-id")
    @Expose
    var tariffId: String = "",

    @SerializedName("usage-end-date")
    @Expose
    var usageEndDate: String = "",

    @SerializedName("contract-validity-info-sale-date")
    @Expose
    var contractValidityInfoSaleDate: String = "",

    @SerializedName("contract-price-amount")
    @Expose
    var contractPriceAmount: Int = 0

)

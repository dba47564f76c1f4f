/*
 * Describes the JSON body sent to ask for barcodes: a shared header followed by customer, product,
 * contract, passenger and key fields, each bound to its hyphenated wire name. Every property is
 * nullable and defaults to null, so callers set only the fields they have.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/**
 * With Gson's default settings, null properties are left out of the output, so unset fields are
 * dropped from the body rather than sent as null; passengerTotal is the only numeric field.
 */
@Keep
data class GetDelijnBarCodeServerRequest
(

    @Expose
    @SerializedName("header")
    val header: Header? = null,

    @Expose
    @SerializedName("remote-customer-reference")
    val remoteCustomerReference: String? = null,

    @Expose
    @SerializedName("secret-key-symmetric")
    val secretKeySymetric: String? = null,

    @Expose
    @SerializedName("product-code")
    val productCode: String? = null,

    @Expose
    @SerializedName("first-name")
    val firstName: String? = null,

    @Expose
    @SerializedName("last-name")
    val lastName: String? = null,

    @Expose
    @SerializedName("contract-serial-number")
    val contractSerialNumber: String? = null,

    @Expose
    @SerializedName("passenger-total")
    val passengerTotal: Int? = null,

    @Expose
    @SerializedName("travel-first-date-and-time-stamp")
    val travelFirstDateAndTimeStamp: String? = null,

    @Expose
    @SerializedName("public-key")
    val publicKey: String? = null
)

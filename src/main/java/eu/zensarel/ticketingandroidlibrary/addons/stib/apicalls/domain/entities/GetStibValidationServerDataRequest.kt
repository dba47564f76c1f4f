package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

/*
Input parameters:

- contract-serial-number: contract serial number found in the barcode plain data
- counter-reference: counter reference found in the barcode plain data
- param-validity: defaults to true
- passenger-total: passenger total found in the barcode plain data
- remote-customer-reference: remote customer reference from the configuration
- travel-first-date-and-time-stamp: first travel date and time stamp
- public-key: optional, null when not used
 */
@Keep
data class GetStibValidationServerDataRequest(

    @Expose
    @SerializedName("header")
    val header: Header,

    @Expose
    @SerializedName("contract-serial-number")
    val contractSerialNumber:  String,

    @Expose
    @SerializedName("counter-reference")
    val counterReference: Int,

    @Expose
    @SerializedName("param-validity")
    val paramValidity: Boolean = true,

    @Expose
    @SerializedName("passenger-total")
    val passengerTotal: Int,

    @Expose
    @SerializedName("remote-customer-reference")
    val remoteCustomerReference: String,

    @Expose
    @SerializedName("travel-first-date-and-time-stamp")
    val travelFirstDateAndTimeStamp : String,

    @Expose
    @SerializedName("public-key")
    val publicKey: String? = null

    ) {
}

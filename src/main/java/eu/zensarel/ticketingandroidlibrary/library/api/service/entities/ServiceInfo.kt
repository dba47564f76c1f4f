/*
 * Carries a service's support links, contact address, offline validation limit, operation end time
 * and interop flag, as Gson reads them from the service-info object of ServiceInfoRESP.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON stay null, except
 * isInteropActivated, which stays false; endOperationTime is kept as raw text.
 */
@Keep
class ServiceInfo(
    @SerializedName("service-id")
    @Expose
    val serviceId: Int ? = null,

    @SerializedName("faq-url")
    @Expose
    val faqUrl: String ?  = null,

    @SerializedName("support-email")
    @Expose
    val supportEmail: String ? = null,

    @SerializedName("password-url-reinitialization")
    @Expose
    val passwordUrlReinitialization: String ? = null,

    @SerializedName("terms-and-conditions-url")
    @Expose
    val termsAndConditionsUrl: String ? = null,

    @SerializedName("rgpd-url")
    @Expose
    val rgpdUrl: String ? = null,

    @SerializedName("service-url")
    @Expose
    val serviceUrl: String ? = null,

    @SerializedName("num-offline-val-max")
    @Expose
    val numOfflineValMax: Int ? = null,

    @SerializedName("end-operation-time")
    @Expose
    val endOperationTime: String ? = null,

    @SerializedName("is-interop-activated")
    @Expose
    val isInteropActivated: Boolean = false
) {

}

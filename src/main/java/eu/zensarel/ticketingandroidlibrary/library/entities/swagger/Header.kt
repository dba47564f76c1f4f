/*
 * Groups application info and HMP info into a request header; both default to new instances, so
 * building a Header reads the context, service id, language and local storage at once.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.ref.WeakReference

@Keep
class Header(
    private val weakReference: WeakReference<Context>,
    private val serviceId: Int?,
    private val language: String?,
    @Expose
    @SerializedName("application-info")
    val applicationInfo: ApplicationInfo = ApplicationInfo(
        weakReference = weakReference,
        serviceId = serviceId,
        language = language
    ),
    @Expose
    @SerializedName("hmp-info") val hmpInfo: HMPInfo = HMPInfo()
) {
}

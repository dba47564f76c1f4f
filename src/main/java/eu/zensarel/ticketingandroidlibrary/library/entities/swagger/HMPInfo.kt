/*
 * Holds the customer id and serial number sent as the "hmp-info" object, filling both from local
 * storage when the object is built, so constructor arguments are mostly replaced.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.logging.ErrorLogger
import app.database.RepositoryProvider
import app.secure.SecureStore

/**
 * Stores information related to the HMP.
 *
 */
@Keep
class HMPInfo(
    @Expose
    @SerializedName(value = "customer-id")
    var customerId: String = "",

    @Expose
    @SerializedName(value = "serial-number")
    var serialNumber: String = ""
) {

    init {
        // populate data from local storage
        try {
            // A missing store or key gives "", which still overwrites any customer id passed in.
            customerId = SecureStore.instance?.getValue("customerId") ?: ""
            // The serial number keeps its constructor value when there is no current transport
            // file; a null provider throws here and is caught below.
            RepositoryProvider.instance!!.transportRepository.currentTransportFile?.also {
                serialNumber = it.serialNumber
            }
        } catch (e: Exception) {
            // Errors are logged and construction continues with whatever fields were already set.
            ErrorLogger.log(e, false)
        }
    }
}

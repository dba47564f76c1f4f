/*
 * Builds the login and client-identity body for API calls, which Gson writes under the hyphenated
 * names in the SerializedName annotations. Constructing it reads the stored login, password and
 * passphrase, so values a caller passes for those three are replaced.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context
import androidx.annotation.Keep
import app.secure.SecureStore
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.ref.WeakReference
import java.util.Locale

@Keep
class ApplicationInfo(
    @SerializedName("login")
    @Expose
    var login: String? = "",

    @SerializedName("password")
    @Expose
    var password: String? = "",

    @SerializedName("passphrase")
    @Expose
    var passphrase: String? = "",

    @SerializedName("language")
    @Expose
    var language: String? = Locale.getDefault().language,

    @SerializedName("version")
    @Expose
    var version: String? = "2.5.0-Production-Android-BMC",


    @SerializedName("service-id")
    @Expose
    var serviceId: Int? = 0,



    private val weakReference: WeakReference<Context>
) {
    /**
     * This runs after the constructor arguments are assigned, so the values read from SecureStore
     * through the weak Context reference take their place. The version is then reset to the fixed
     * string even if a caller supplied another.
     */
    init {
        this.login = SecureStore(weakReference).getValue("login")
        this.password = SecureStore(weakReference).getValue("password")
        this.passphrase = SecureStore(weakReference).getValue("passphrase")
        this.version = "2.5.0-Production-Android-BMC"
    }
}

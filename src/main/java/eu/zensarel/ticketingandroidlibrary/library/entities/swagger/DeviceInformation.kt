package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.ref.WeakReference

@Keep
class DeviceInformation(
    private val weakReference: WeakReference<Context>,
    @SerializedName("manufacturer")
    @Expose
    var manufacturer: String? = null,
    @SerializedName("model")
        @Expose
        var model: String? = null,
    @SerializedName("product")
        @Expose
        var product: String? = null,
    @SerializedName("board")
        @Expose
        var board: String? = null,
    @SerializedName("id")
        @Expose
        var id: String? = null,
    @SerializedName("os")
        @Expose
        var os: String? = null,
    @SerializedName("os-version")
    @Expose
    var osVersion: String? = null
) {
    /**
     * Every constructor argument is always overwritten here, so values passed in are discarded.
     * Each instance reports the running device's build fields and its Android id, with os fixed to
     * "android".
     */
    init {
        manufacturer = Build.MANUFACTURER
        model = Build.MODEL
        product = Build.PRODUCT
        board = Build.BOARD
        id = weakReference.get()?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }
        os = "android"
        osVersion = Build.VERSION.RELEASE
    }
}

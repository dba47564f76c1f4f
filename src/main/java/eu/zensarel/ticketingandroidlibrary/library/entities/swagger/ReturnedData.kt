/*
 * Holds the execution code and message that report how a request was handled.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class it compares by both fields; defaults are 0 and "", though both fields accept
 * null.
 */
@Keep
data class ReturnedData(
    @Expose
    @SerializedName("execution-code")
    var executionCode: Int? = 0,

    @Expose
    @SerializedName("execution-message")
    val executionMessage: String? = ""
)

/*
 * Gson model for the transaction-status reply: the JSON key returned-data maps to a nullable
 * ReturnedData that stays null when the key is absent.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
class SendTransactionStatusRESP (

    @Expose @SerializedName("returned-data") val returnedData: ReturnedData? = null

)

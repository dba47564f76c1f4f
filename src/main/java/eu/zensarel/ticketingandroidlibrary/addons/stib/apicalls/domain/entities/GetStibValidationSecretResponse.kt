/*
 * Holds the JSON reply to a validation secrets request. Both fields are nullable and default to
 * null, so a reply that lacks either key leaves that field null.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

@Keep
data class GetStibValidationSecretResponse (
    @Expose @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,

    @Expose @SerializedName("secrets")
    var stibSecretsResponseFromApi: StibSecretsResponseFromApi? = null

)

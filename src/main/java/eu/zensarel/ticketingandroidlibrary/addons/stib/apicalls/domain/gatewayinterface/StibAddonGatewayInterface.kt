/*
 * Declares the two Retrofit calls of the stib add-on, one for validation secrets and one for
 * validation server data; each posts its request object as the JSON body.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretsRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface StibAddonGatewayInterface {
    /**
     * Both calls ask for JSON through the accept header and suspend until the decoded response
     * arrives, throwing on a non-2xx reply.
     */
    @Headers("accept: application/json")
    @POST("services/addons/stib/secrets")
    suspend fun getStibValidationSecrets(@Body request: GetStibValidationSecretsRequest): GetStibValidationSecretResponse

    @Headers("accept: application/json")
    @POST("services/addons/stib/server-data")
    suspend fun getStibValidationServerData(@Body request: GetStibValidationServerDataRequest): GetStibValidationServerDataResponse
}

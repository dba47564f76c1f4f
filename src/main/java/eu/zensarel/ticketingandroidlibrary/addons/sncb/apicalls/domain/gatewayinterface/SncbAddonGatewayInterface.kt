/*
 * Declares the Retrofit call that posts a GetSncbBarCodeServerRequest and returns the sncb add-on
 * barcodes.
 */
package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface SncbAddonGatewayInterface {
    /**
     * Being suspend, it returns the decoded body directly and throws Retrofit's HttpException on a
     * non-2xx reply.
     */
    @Headers("accept: application/json")
    @POST("services/addons/sncb/barcodes")
    suspend fun getSncbValidationServerData(@Body request: GetSncbBarCodeServerRequest): GetSncbBarCodeServerResponse
}

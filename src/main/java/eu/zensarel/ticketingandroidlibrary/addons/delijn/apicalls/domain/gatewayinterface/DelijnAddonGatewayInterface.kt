/*
 * Declares the Retrofit call that posts a GetDelijnBarCodeServerRequest to the delijn add-on
 * barcodes path.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface DelijnAddonGatewayInterface {
    /**
     * The path has no leading slash, so it resolves under the base URL's path; the suspend call
     * throws on a non-2xx reply.
     */
    @Headers("accept: application/json")
    @POST("services/addons/delijn/barcodes")
    suspend fun getDelijnValidationServerData(@Body request: GetDelijnBarCodeServerRequest): GetDelijnBarCodeServerResponse
}

/*
 * Declares the Retrofit call that HttpCommonAddonGateway makes to fetch the add-on keys of every
 * network.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface CommonAddonGatewayInterface {
    /**
     * As a suspend function, Retrofit returns the decoded body directly and throws on a non-2xx
     * reply.
     */
    @Headers("accept: application/json")
    @POST("services/addons/common/keys")
    suspend fun getMiteRoServerData(@Body request: GetMiteRoFromServerRequest): GetMiteRoFromServerResponse
}

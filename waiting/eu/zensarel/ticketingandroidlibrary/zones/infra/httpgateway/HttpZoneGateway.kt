/*
 * Turns a service id and an optional language into one of three server requests, each holding a
 * Header built from the shared weak Context reference. It passes the request to
 * ZoneGatewayInterface and returns the response unchanged. All three methods are suspend
 * functions, so they must run in a coroutine. The class keeps no state beyond the interface and
 * the WeakReference, which does not keep the Context alive.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.zones.domain.gatewayinterface.ZoneGatewayInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllAdjacentZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetAllZoneServerResponse
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateRequest
import eu.zensarel.ticketingandroidlibrary.zones.entities.GetZoneLastUpdateDateResponse

import java.lang.ref.WeakReference

/**
 * Http request for zone calls
 * */

@Keep
class HttpZoneGateway (private val zoneGatewayInterface: ZoneGatewayInterface, private val weakReference: WeakReference<Context>)  {
    /**
     * Wraps serviceId and language, with the context reference, in a Header. No exception
     * handling here, so interface failures reach the caller.
     */
    suspend fun getAllAdjacentZones(serviceId: Int, language: String?): GetAllAdjacentZoneServerResponse{
        return zoneGatewayInterface.getAllAdjacentZones(GetAllAdjacentZoneServerRequest(Header(weakReference,serviceId, language)))
    }

    /**
     * Builds the Header the same way as the other calls; only the request and response types
     * differ, here for the zones' last update date, and failures also reach the caller.
     */
    suspend fun getZoneLastUpdateDate(serviceId: Int, language: String?): GetZoneLastUpdateDateResponse{
        return zoneGatewayInterface.getZoneLastUpdateDate(GetZoneLastUpdateDateRequest(Header(weakReference,serviceId, language)))
    }

    /**
     * Full zone list counterpart of getAllAdjacentZones, with the same Header arguments and no
     * error handling.
     */
    suspend fun getAllZones(serviceId: Int, language: String?): GetAllZoneServerResponse{
        return zoneGatewayInterface.getAllZones(GetAllZoneServerRequest(Header(weakReference,serviceId, language)))
    }
}

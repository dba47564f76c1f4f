/*
 * Turns plain ids into a GetMiteRoFromServerRequest and sends it through
 * CommonAddonGatewayInterface, so callers never build a Header themselves.
 */
package eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface.CommonAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference

/**
 * Fetches the add-on ("MiteRo") keys of every network for the remote customer, with a Header built
 * from the weakly held Context.
 */
@Keep
class HttpCommonAddonGateway(
    private val commonAddonGatewayInterface: CommonAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {
    /**
     * A new Header is made from the weak Context reference, service id and language on every call,
     * and remoteCustomerId goes into remote-customer-reference. Nothing is caught, so network and
     * HTTP errors reach the caller.
     */
    suspend fun getMiteRoServerData(
        sdkServiceId: Int,
        sdkLanguage: String,
        remoteCustomerId: String
    ): GetMiteRoFromServerResponse? = commonAddonGatewayInterface.getMiteRoServerData(
        GetMiteRoFromServerRequest(
            header = Header(weakReference, sdkServiceId, sdkLanguage),
            remoteCustomerReference = remoteCustomerId
        )
    )
}

/*
 * Builds the request bodies for the three service endpoints and hands each one to the injected
 * ServiceGatewayInterface. Each method returns the Retrofit Call without running it, so the caller
 * decides when to execute or enqueue it. Every request carries a Header made from the same context
 * reference and the caller's language, and only the list request leaves the service id out. The
 * class holds no state beyond its two constructor values, so its methods can be called in any
 * order.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import app.dalrelix.DumpBuilder

import app.logging.AppLogger

import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface.ServiceGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoRESP
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListREQ
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionREQ
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionRESP

import java.lang.ref.WeakReference

import retrofit2.Call

import app.personalization.CardPersonalization

/**
 * Holds the context only through a WeakReference and passes it unchanged to each Header; this
 * class never resolves the reference itself.
 */
@Keep
class HttpServiceGateway(
    private val serviceGatewayInterface: ServiceGatewayInterface,
    private val weakReference: WeakReference<Context>,
) {

    fun getServiceList(
        language: String,
    ): Call<ServiceListRESP> {
        // Logs the time since ServiceManagement.startTime, turning nanoseconds into milliseconds
        // by dividing by 1,000,000; for example, a difference of 250,000,000 ns is logged as 250
        // ms.
        AppLogger.log(
            "TIME PASSED 100 : " + (System.nanoTime() - ServiceManagement.startTime) / 1000000 + " ms"
        )
        // The list request passes null for the service id, because it is not scoped to one
        // service as the other two calls are.
        return serviceGatewayInterface.serviceList(
            ServiceListREQ(
                Header(
                    weakReference,
                    null,
                    language
                )
            )
        )
    }

    fun getServiceInfo(
        serviceId: Int,
        language: String,
    ): Call<ServiceInfoRESP> {
        // Builds the same header as the list call, but scoped to serviceId. The request holds
        // nothing beyond that header.
        return serviceGatewayInterface.serviceInfo(
            ServiceInfoREQ(
                Header(
                    weakReference,
                    serviceId,
                    language
                )
            )
        )
    }

    fun getPendingAction(
        serviceId: Int,
        language: String,
        dumpType: CardPersonalization,
    ): Call<PendingActionRESP> {
        // The card information is sent empty. The dump is built from the dumpType of the given
        // personalization.
        return serviceGatewayInterface.pendingAction(
            PendingActionREQ(
                header = Header(
                    weakReference, serviceId,
                    language
                ),
                cardInformation = CardInformation(),
                dump = DumpBuilder.buildDump(dumpType.dumpType)
            )
        )
    }
}

/*
 * Declares Retrofit endpoints for service queries: pending actions, service information and the
 * service list. Each posts its request as the JSON body, asks for a JSON reply and returns an
 * unexecuted Call.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceInfoRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.service.entities.ServiceListRESP;
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionREQ;
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.PendingActionRESP;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface ServiceGatewayInterface {
    /**
     * Unlike its siblings, its request and response types come from the shared swagger entities
     * package rather than this module's entities.
     */
    @Headers({"accept: application/json"})
    @POST("services/pending-action")
    Call<PendingActionRESP> pendingAction(@Body PendingActionREQ pendingActionREQ);

    @Headers({"accept: application/json"})
    @POST("services/info")
    Call<ServiceInfoRESP> serviceInfo(@Body ServiceInfoREQ serviceInfoREQ);

    @Headers({"accept: application/json"})
    @POST("services/list")
    Call<ServiceListRESP> serviceList(@Body ServiceListREQ serviceListREQ);
}

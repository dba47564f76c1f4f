/*
 * Declares the Retrofit endpoints for user services: each method POSTs its request object as the
 * body, sends an accept header asking for JSON, and returns a Call that does nothing until the
 * caller runs execute or enqueue. Paths have no leading slash, so they resolve against the
 * Retrofit base URL.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionRESP;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface UserGatewayInterface {
    // remote user action
    @Headers("accept: application/json")
    @POST("services/users/remote-action")
    Call<RemoteUserActionRESP> remoteUserAction(@Body RemoteUserActionREQ apiUserRemoteActionREQ);

    // check Mobib number
    @Headers("accept: application/json")
    @POST("services/tec/users/mobib-number-check")
    Call<CheckMobibNumberRESP> checkMobibNumberFor(@Body CheckMobibNumberREQ req);

}

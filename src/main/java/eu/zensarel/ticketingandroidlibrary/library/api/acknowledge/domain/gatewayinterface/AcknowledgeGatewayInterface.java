/*
 * Declares Retrofit endpoints for acknowledgements: execution results, token updates and user push
 * validation. Each posts its request object as the JSON body and asks for a JSON reply. Paths are
 * relative, so they resolve against the base URL the Retrofit instance is built with. A returned
 * Call sends nothing until the caller executes or enqueues it.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationRESP;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface AcknowledgeGatewayInterface {
    @Headers({"accept: application/json"})
    @POST("services/execution-result")
    Call<ExecutionRESP> executionResult(@Body ExecutionREQ executionREQ);

    @Headers({"accept: application/json"})
    @POST("services/token-update")
    Call<ServiceTokenUpdateRESP> updateToken(@Body ServiceTokenUpdateREQ serviceTokenUpdateREQ);

    @Headers({"accept: application/json"})
    @POST("services/validation")
    Call<UserPushValidationRESP> userPushValidation(@Body UserPushValidationREQ userPushValidationREQ);

    /**
     * Posts to the same path as userPushValidation, but is declared in the shape of a Kotlin
     * suspend function. The continuation receives the whole Response, and the Object return
     * carries either that result or the suspension marker.
     */
    @Headers({"accept: application/json"})
    @POST("services/validation")
    Object userPushValidationWithCouroutine(@Body UserPushValidationREQ userPushValidationREQ, Continuation<? super Response<UserPushValidationRESP>> continuation);
}

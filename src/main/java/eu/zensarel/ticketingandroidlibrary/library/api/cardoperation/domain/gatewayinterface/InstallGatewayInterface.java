/*
 * Declares the Retrofit endpoints for card operations. An eligibility check sits under sse/, while
 * card creation, update, invalidation, push-contract loading and service deletion sit under
 * services/. Every method posts its request object as the body and sets an accept header for JSON.
 * Each returns an unexecuted Call typed to the matching response class.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.DeleteServiceREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.DeleteServiceRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardRESP;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Keep stops code shrinking from removing or renaming this interface, which Retrofit reads by
 * reflection at runtime to build its proxy.
 */
@Keep
public interface InstallGatewayInterface {
    /**
     * A returned Call can run only once, so clone it to send the same eligibility request again.
     */
    @Headers({"accept: application/json"})
    @POST("sse/eligibility")
    Call<SSEEligibilityRESP> checkEligibility(@Body SSEEligibilityREQ sseEligibilityREQ);

    @Headers({"accept: application/json"})
    @POST("services/cards/creation")
    Call<CreateCardRESP> createCard(@Body CreateCardREQ createCardREQ);

    @Headers({"accept: application/json"})
    @POST("services/deletion")
    Call<DeleteServiceRESP> deleteService(@Body DeleteServiceREQ deleteServiceREQ);

    @Headers({"accept: application/json"})
    @POST("services/cards/invalidation")
    Call<InvalidateCardRESP> invalidateCard(@Body InvalidateCardREQ invalidateCardREQ);

    /**
     * Posts to load-push-contracts under services/cards, beside the creation, invalidation and
     * update paths.
     */
    @Headers({"accept: application/json"})
    @POST("services/cards/load-push-contracts")
    Call<PushContractRESP> pushContract(@Body PushContractREQ pushContractREQ);

    @Headers({"accept: application/json"})
    @POST("services/cards/update")
    Call<UpdateCardRESP> updateCard(@Body UpdateCardREQ updateCardREQ);
}

/*
 * Declares the Retrofit endpoints for selling tariffs: listing and loading tariffs, managing a
 * basket, and reporting transaction and order status. Basket calls set, read and clear the basket,
 * and add or remove a single tariff. Each method posts its request object as the JSON body with an
 * accept header for JSON. Each returns a Call that sends nothing until the caller executes or
 * enqueues it. The response type of each Call names the class that the configured converter turns
 * the reply body into.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListRESP;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderREQ;
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderRESP;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface SalesGatewayInterface {
    /**
     * Adds a tariff to a basket, and pairs with deleteTariffBasket, which posts to the sibling
     * removal path.
     */
    @Headers({"accept: application/json"})
    @POST("services/baskets/tariffs/addition")
    Call<AddTariffBasketRESP> addTariffBasket(@Body AddTariffBasketREQ addTariffBasketREQ);

    /**
     * Unlike deleteTariffBasket, this posts to baskets/deletion rather than to the tariffs/removal
     * path.
     */
    @Headers({"accept: application/json"})
    @POST("services/baskets/deletion")
    Call<ClearBasketRESP> clearBasket(@Body ClearBasketREQ clearBasketREQ);

    @Headers({"accept: application/json"})
    @POST("services/baskets/tariffs/removal")
    Call<DeleteTariffBasketRESP> deleteTariffBasket(@Body DeleteTariffBasketREQ deleteTariffBasketREQ);

    @Headers({"accept: application/json"})
    @POST("services/baskets/information")
    Call<GetBasketInformationRESP> getBasketInformation(@Body GetBasketInformationREQ getBasketInformationREQ);

    /**
     * Lists tariffs. loadTariff posts to the separate tariffs/loading path.
     */
    @Headers({"accept: application/json"})
    @POST("services/tariffs/list")
    Call<TariffListRESP> getTariffList(@Body TariffListREQ tariffListREQ);

    @Headers({"accept: application/json"})
    @POST("services/tariffs/loading")
    Call<LoadTariffRESP> loadTariff(@Body LoadTariffREQ loadTariffREQ);

    @Headers({"accept: application/json"})
    @POST("services/tariffs/transactions/status")
    Call<SendTransactionStatusRESP> sendTransactionStatus(@Body SendTransactionStatusREQ sendTransactionStatusREQ);

    /**
     * Posts to services/basket, in the singular, while the other basket calls use
     * services/baskets/.
     */
    @Headers({"accept: application/json"})
    @POST("services/basket")
    Call<SetBasketRESP> setBasket(@Body SetBasketREQ setBasketREQ);

    /**
     * Order status goes to tariffs/order/status-update, kept apart from the transactions/status
     * path used by sendTransactionStatus.
     */
    @Headers({"accept: application/json"})
    @POST("services/tariffs/order/status-update")
    Call<UpdateStatusOrderRESP> updateStatusOrder(@Body UpdateStatusOrderREQ updateStatusOrderREQ);
}

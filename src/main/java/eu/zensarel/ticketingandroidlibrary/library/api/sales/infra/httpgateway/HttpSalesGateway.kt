/*
 * Turns plain sales arguments into request entities, hands each one to the SalesGatewayInterface
 * and returns the Retrofit Call it gives back. Nothing is sent here: a request goes out only when
 * the caller runs execute() or enqueue() on the returned Call, and each Call can run once. Every
 * method builds a fresh Header from the shared weak Context reference plus the serviceId and
 * language passed in. As a result, the gateway keeps no per-request state and needs no particular
 * call order. Four methods also attach a CardInformation made by its no-argument constructor.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface.SalesGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.AddTariffBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.ClearBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.DeleteTariffBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.GetBasketInformationRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.LoadTariffRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SendTransactionStatusRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.SetBasketRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderREQ
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.UpdateStatusOrderRESP
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

import java.lang.ref.WeakReference

import retrofit2.Call

/**
 * The Context is held only through a WeakReference, so the gateway does not keep it alive. Each
 * request gets a new Header built from that reference, the service id and the language.
 */
@Keep
class HttpSalesGateway(private val salesGatewayInterface: SalesGatewayInterface,
                       private val weakReference: WeakReference<Context>) {

    /**
     * Builds an AddTariffBasketREQ that holds a single BasketElement and no card information.
     */
    fun addTariffBasket(
        serviceId: Int,
        language: String,
        articleCode: String,
        type: Int,
        quantity: Int
    ): Call<AddTariffBasketRESP> {

        // BasketElement takes its values positionally as articleCode, quantity, type, which is not
        // this method's parameter order, so keep that order if either signature changes.
        return salesGatewayInterface.addTariffBasket(AddTariffBasketREQ(
            header = Header(weakReference, serviceId, language),
            basketElement =  BasketElement(articleCode, quantity, type))
        )
    }

    /**
     * Sends only a header, because ClearBasketREQ carries no basket elements or card data.
     */
    fun clearBasket(
        serviceId: Int,
        language: String
    ): Call<ClearBasketRESP> {

        return salesGatewayInterface.clearBasket(ClearBasketREQ (
            header = Header(weakReference, serviceId, language)))
    }

    /**
     * Uses the same single-element request shape as addTariffBasket, sent through
     * deleteTariffBasket instead.
     */
    fun deleteTariffBasket(
        serviceId: Int,
        language: String,
        articleCode: String,
        type: Int,
        quantity: Int
    ): Call<DeleteTariffBasketRESP> {

        // Uses the same positional order as in addTariffBasket: articleCode, then quantity, then
        // type.
        return salesGatewayInterface.deleteTariffBasket(DeleteTariffBasketREQ(
            header = Header(weakReference, serviceId, language),
            basketElement =  BasketElement(articleCode, quantity, type))
        )
    }

    /**
     * Sends a header-only request, like clearBasket.
     */
    fun getBasketInformation(
        serviceId: Int,
        language: String
    ): Call<GetBasketInformationRESP> {

        return salesGatewayInterface.getBasketInformation(GetBasketInformationREQ(
            header = Header(weakReference, serviceId, language)))
    }

    fun getTariffList(
        serviceId: Int,
        language: String
    ): Call<TariffListRESP> {

        // CardInformation() adds the card-information key with whatever its default constructor
        // sets; the caller supplies no card data.
        return salesGatewayInterface.getTariffList(TariffListREQ(
            header = Header(weakReference, serviceId, language),
            cardInformation = CardInformation()))
    }

    /**
     * versionBeep is written to the request's beepVersion field, while authorizationNumber and
     * transactionId are passed through unchanged.
     */
    fun loadTariff(
        serviceId: Int,
        language: String,
        authorizationNumber: String,
        transactionId: String,
        versionBeep: Int
    ): Call<LoadTariffRESP> {

        return salesGatewayInterface.loadTariff(LoadTariffREQ(
            header = Header(weakReference, serviceId, language),
            authorizationNumber = authorizationNumber,
            beepVersion = versionBeep,
            transactionId = transactionId,
            cardInformation = CardInformation()))
    }

    /**
     * The stored TransactionStatusDbEntity array and the SDKDump go into the request as given,
     * next to a default CardInformation.
     */
    fun sendTransactionStatus(
        serviceId: Int,
        language: String,
        listOfTransactionStatus: Array<TransactionStatusDbEntity>,
        dump: SDKDump,
    ): Call<SendTransactionStatusRESP> {

        return salesGatewayInterface.sendTransactionStatus(
            SendTransactionStatusREQ(
                header = Header(weakReference, serviceId, language),
                cardInformation = CardInformation(),
                transactionStatusList = listOfTransactionStatus,
                dump = dump))
    }

    /**
     * Sends the whole basketElements array in one request, whereas addTariffBasket and
     * deleteTariffBasket each send a single element; an empty array is passed on as is.
     */
    fun setBasket(
        serviceId: Int,
        language: String,
        basketElements: Array<BasketElement>
    ): Call<SetBasketRESP> {

        return salesGatewayInterface.setBasket(SetBasketREQ(
            header = Header(weakReference, serviceId, language),
            basketElementList =  basketElements,
            cardInformation = CardInformation())
        )
    }

    /**
     * status and paymentMethod are required Ints, while transactionId, authorizationNumber and
     * reason may be null and are passed on unchanged.
     */
    fun updateStatusOrder(
        serviceId: Int,
        language: String,
        status: Int,
        paymentMethod: Int,
        transactionId: String?,
        authorizationNumber: String?,
        reason: String?
    ): Call<UpdateStatusOrderRESP> {

        // Named arguments make the order of these assignments irrelevant. tariffId is not set, so
        // the request keeps its null default for that field.
        return salesGatewayInterface.updateStatusOrder(UpdateStatusOrderREQ(
            header = Header(weakReference, serviceId, language),
            status = status,
            paymentMethod = paymentMethod,
            transactionId = transactionId,
            reason = reason,
            authorizationNumber = authorizationNumber
        ))
    }
}

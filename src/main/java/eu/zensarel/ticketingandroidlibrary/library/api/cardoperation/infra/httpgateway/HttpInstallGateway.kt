/*
 * Wraps a service id and language into card-operation request bodies and hands them to
 * InstallGatewayInterface, returning its Retrofit Call unsent. Nothing goes over the network here:
 * the caller must execute or enqueue each returned Call. Each request body is built anew per call,
 * so requests share no state beyond the two constructor fields. Requests differ only in what
 * follows the Header: a DeviceInformation, nothing at all, or a CardInformation, with the delete
 * request adding a dump supplied by the caller.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface.InstallGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.CreateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.DeleteServiceREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.DeleteServiceRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.InvalidateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.PushContractRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.SSEEligibilityRESP
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardREQ
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities.UpdateCardRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.DeviceInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

import java.lang.ref.WeakReference

import retrofit2.Call

/**
 * Builds each card-operation request and passes it to installGatewayInterface. Every call builds a
 * fresh Header from the same weakReference, serviceId and language. Holding the Context
 * through a WeakReference means this gateway does not keep it from being garbage collected.
 */
@Keep
class HttpInstallGateway(
    private val installGatewayInterface: InstallGatewayInterface,
    private val weakReference: WeakReference<Context>
) {
    /**
     * The eligibility request carries a DeviceInformation instead of CardInformation, and it is
     * the only request here that does.
     */
    fun checkEligibility(serviceId : Int, language :  String) : Call<SSEEligibilityRESP>{

        return installGatewayInterface.checkEligibility(
            SSEEligibilityREQ(
                Header(weakReference, serviceId, language),
                DeviceInformation(weakReference)
            )
        )
    }
    /**
     * Sends the Header alone. Unlike the other card requests it carries no CardInformation, so the
     * body holds only the header key.
     */
    fun createCard(serviceId : Int, language :  String): Call<CreateCardRESP>{

        return installGatewayInterface.createCard(
            CreateCardREQ(
                Header(weakReference, serviceId, language)
            )
        )
    }
    /**
     * Named deleteCard but routed to deleteService with a DeleteServiceREQ. It is the only method
     * here that takes a dump, which is passed as given after the Header and a CardInformation
     * built with no arguments.
     */
    fun deleteCard(serviceId : Int, language :  String, dump: SDKDump): Call<DeleteServiceRESP>{

        return installGatewayInterface.deleteService(
            DeleteServiceREQ(
                Header(weakReference, serviceId, language),
                CardInformation(),
                dump
            )
        )
    }
    /**
     * Invalidate, push and update below share one body shape: the Header plus a CardInformation
     * built with no arguments. A change to that shape has to be made in all three.
     */
    fun invalidateCard(serviceId : Int, language :  String): Call<InvalidateCardRESP>{

        return installGatewayInterface.invalidateCard(
            InvalidateCardREQ(
                Header(weakReference, serviceId, language),
                CardInformation()
            )
        )
    }
    /**
     * Same body shape as invalidateCard; only the interface method and the request and response
     * types differ.
     */
    fun pushContract(serviceId : Int, language :  String): Call<PushContractRESP>{

        return installGatewayInterface.pushContract(
            PushContractREQ(
                Header(weakReference, serviceId, language),
                CardInformation()
            )
        )
    }
    /**
     * Same body shape as invalidateCard, sent through updateCard.
     */
    fun updateCard(serviceId : Int, language :  String): Call<UpdateCardRESP>{

        return installGatewayInterface.updateCard(
            UpdateCardREQ(
                Header(weakReference, serviceId, language),
                CardInformation()
            )
        )
    }
}

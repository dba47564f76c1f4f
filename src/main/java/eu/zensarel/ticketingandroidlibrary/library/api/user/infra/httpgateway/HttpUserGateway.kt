/*
 * Builds the request bodies for the two user endpoints and passes them to the injected
 * UserGatewayInterface, returning the Retrofit Call without running it. Both methods make a Header
 * from the held context reference, the service id and the language, so they differ only in their
 * body fields.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.user.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.CheckMobibNumberRESP
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.entities.RemoteUserActionRESP
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface.UserGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference

import retrofit2.Call

@Keep
class HttpUserGateway(
    private val userGatewayInterface: UserGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * The caller's remoteCustomerId is sent under the pto-internal-reference key. The response
     * returns a remote-customer-id, which CheckMobibNumberRESP exposes as mobibNumber.
     */
    fun checkMobibNumber(serviceId : Int, language : String, remoteCustomerId : String) : Call<CheckMobibNumberRESP> {
        val checkMobibNumberREQ = CheckMobibNumberREQ(
            header = Header(weakReference, serviceId, language),
            ptoInternalReference = remoteCustomerId
        )
        return userGatewayInterface.checkMobibNumberFor(checkMobibNumberREQ)
    }

    /**
     * actionStep goes into the action field as given, with no check here, and the card information
     * is sent default-constructed.
     */
    fun remoteUserAction(serviceId: Int, language: String, actionStep: String, remoteCustomerId: String) : Call<RemoteUserActionRESP> {
        val remoteUserActionREQ = RemoteUserActionREQ(
            header = Header(weakReference, serviceId, language),
            action = actionStep,
            remoteCustomerId = remoteCustomerId,
            cardInformation = CardInformation()
        )
        return userGatewayInterface.remoteUserAction(remoteUserActionREQ)
    }
}

/*
 * Builds request bodies for the acknowledge endpoints and hands them to
 * AcknowledgeGatewayInterface. Each method returns the Retrofit Call without running it, so the
 * caller must execute or enqueue it. Every request built here gets a fresh Header made from the
 * weakly held Context, a service id and a language. The weak reference does not keep the Context
 * alive.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface.AcknowledgeGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ServiceTokenUpdateRESP
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationREQ
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.UserPushValidationRESP
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

import java.lang.ref.WeakReference

import retrofit2.Call

import comparators.ValidationComparator

import sdk.storage.SdkSettings

@Keep
class HttpAcknowledgeGateway(private val acknowledgeGatewayInterface: AcknowledgeGatewayInterface,
                             private val weakReference: WeakReference<Context>) {

    /**
     * Fills every field of a new ExecutionREQ from the arguments, with an empty CardInformation
     * from its no-argument constructor. transactionId and dump may be null and are passed through
     * as given.
     */
    fun executionResult(serviceId: Int, language: String, executionCode: Int, step: String, transactionId: String?, dump: SDKDump?): Call<ExecutionRESP> {

        return acknowledgeGatewayInterface.executionResult(
                ExecutionREQ().apply {
                    header = Header(weakReference, serviceId, language)
                    this.step = step
                    this.executionCode = executionCode
                    cardInformation = CardInformation()
                    this.transactionId = transactionId
                    this.dump = dump
                }
        )
    }

    /**
     * Sends a caller-built request unchanged, so its header and other fields must already be set.
     */
    fun executionResultFor(executionREQ: ExecutionREQ): Call<ExecutionRESP> {

        return acknowledgeGatewayInterface.executionResult(executionREQ)
    }
    /**
     * A token update needs only the header, built from the given service id and language.
     */
    fun updateToken(serviceId: Int, language: String): Call<ServiceTokenUpdateRESP>{

        return acknowledgeGatewayInterface.updateToken(
                ServiceTokenUpdateREQ(header = Header(weakReference, serviceId, language))
        )
    }

    /**
     * sortWith reorders the caller's array in place, so the caller sees the new order afterwards.
     * An empty array is still sent.
     */
    fun userPushValidation(validationList: Array<SDKValidation>): Call<UserPushValidationRESP>{

        // Arrays of zero or one element are left as they are, since there is nothing to order.
        if (validationList.size > 1){

            validationList.sortWith(ValidationComparator())
        }

        // Service id and language come from the current SDK settings
        return acknowledgeGatewayInterface.userPushValidation(
                UserPushValidationREQ(validationList = validationList,
                        header = Header(weakReference, SdkSettings.getCurrentSdkServiceId(), SdkSettings.getCurrentSdkLanguage()))
        )
    }
}

/*
 * Wraps the STIB gateway interface so callers supply only a service id, a language and per-call
 * values. Each method builds its request around a Header made from the held context reference,
 * adds the remote customer id read from SdkPreferences at call time, then awaits the interface's
 * suspend call and hands back its result untouched. The class keeps no state beyond its two
 * constructor values, so calls can run in any order.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import app.common.DateUtils

import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationSecretsRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataRequest
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.GetStibValidationServerDataResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface.StibAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference
import java.util.Date

import sdk.storage.SdkPreferences

/**
 * The context is kept only as a weak reference and passed as-is into every Header; this class
 * never dereferences it. The travel date in the server data request is turned into text by
 * DateUtils.format, and paramValidity and publicKey default to true and null.
 */
@Keep
internal class HttpAddonStibGateway(
    private val stibAddOnGatewayInterface: StibAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * Returns whatever the interface returns; the refresh worker treats a null result as failure
     * and then checks the execution code inside returnedData.
     */
    suspend fun getStibValidationSecrets(
        sdkServiceId: Int,
        sdkLanguage: String
    ) = stibAddOnGatewayInterface.getStibValidationSecrets(
        GetStibValidationSecretsRequest(
            header = Header(
                weakReference,
                sdkServiceId,
                sdkLanguage
            ),
            remoteCustomerReference = SdkPreferences.getRemoteCustomerId()
        )
    )

    /**
     * Asks for the barcode data of a contract, one per passenger from counterReference on. The
     * remote customer reference is the stored remote customer id, as for the secrets.
     */
    suspend fun getStibValidationServerData(
        sdkServiceId: Int,
        sdkLanguage: String,
        contractSerialNumber: String,
        counterReference: Int,
        passengerTotal: Int,
        travelDate: Date,
        paramValidity: Boolean = true,
        publicKey: String? = null
    ) = stibAddOnGatewayInterface.getStibValidationServerData(
        GetStibValidationServerDataRequest(
            header = Header(
                weakReference,
                sdkServiceId,
                sdkLanguage
            ),
            contractSerialNumber = contractSerialNumber,
            counterReference = counterReference,
            paramValidity = paramValidity,
            passengerTotal = passengerTotal,
            remoteCustomerReference = SdkPreferences.getRemoteCustomerId(),
            travelFirstDateAndTimeStamp = DateUtils.format(travelDate),
            publicKey = publicKey
        )
    )
}

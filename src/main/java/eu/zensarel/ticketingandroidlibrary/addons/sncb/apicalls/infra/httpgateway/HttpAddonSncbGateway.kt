package eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import app.common.DateUtils

import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.GetSncbBarCodeServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface.SncbAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import sdk.storage.SdkPreferences

import java.lang.ref.WeakReference
import java.util.Date

/**
 * The Context is held weakly, so this gateway does not keep an Activity alive. It is handed to
 * Header as is for each request.
 */
@Keep
class HttpAddonSncbGateway(
    private val sncbAddonGatewayInterface: SncbAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {
    /**
     * Arguments go to GetSncbBarCodeServerRequest by position, so their order must match its
     * constructor. travelDate is turned into text by DateUtils.format, not sent as a Date.
     * expectedPrice and passengerTotal are primitives and are always sent.
     */
    suspend fun getSncbValidationServerData(
        sdkServiceId: Int,
        sdkLanguage: String?,
        remoteCustomerReference: String?,
        productCode: String?,
        firstName: String?,
        lastName: String?,
        contractSerialNumber: String?,
        passengerTotal: Int,
        travelDate: Date?,
        expectedPrice: Double,
        publicKey: String?
    ): GetSncbBarCodeServerResponse =
        sncbAddonGatewayInterface.getSncbValidationServerData(
            GetSncbBarCodeServerRequest(
                Header(weakReference, sdkServiceId, sdkLanguage),
                remoteCustomerReference,
                // last symmetric key stored by the SDK, empty when none
                SdkPreferences.prefs?.getString(
                    "SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED",
                    ""
                )
                    ?: "",
                productCode,
                firstName,
                lastName,
                contractSerialNumber,
                passengerTotal,
                expectedPrice,
                travelDate?.let { DateUtils.format(it) },
                publicKey
            )
        )

}

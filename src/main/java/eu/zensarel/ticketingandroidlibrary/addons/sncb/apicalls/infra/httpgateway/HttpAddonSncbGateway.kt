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
     * amount and validationEvents are primitives and are always sent.
     */
    suspend fun getSncbValidationServerData(
        headerVersion: Int,
        headerName: String?,
        descablesta: String?,
        departureStationId: String?,
        departureStationName: String?,
        destinationStationId: String?,
        destinationStationName: String?,
        validationEvents: Int,
        travelDate: Date?,
        amount: Double,
        referenceTransaction: String?
    ): GetSncbBarCodeServerResponse =
        sncbAddonGatewayInterface.getSncbValidationServerData(
            GetSncbBarCodeServerRequest(
                Header(weakReference, headerVersion, headerName),
                descablesta,
                // last symmetric key stored by the SDK, empty when none
                SdkPreferences.prefs?.getString(
                    "SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED",
                    ""
                )
                    ?: "",
                departureStationId,
                departureStationName,
                destinationStationId,
                destinationStationName,
                validationEvents,
                amount,
                travelDate?.let { DateUtils.format(it) },
                referenceTransaction
            )
        )

}

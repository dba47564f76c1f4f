package eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import common.ResponseValidator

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
 * Every call builds a new Header from the weakly held Context, so this gateway never keeps an
 * Activity alive.
 */
@Keep
internal class HttpAddonStibGateway(
    private val stibAddOnGatewayInterface: StibAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * The request's commandId carries the stored remote customer id, not a device id, so that
     * preference must be set before this is called.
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
            commandId = SdkPreferences.instance.remoteCustomerId
        )
    )

    /**
     * Values go into generic request slots: routeFound to commandData1, readLastTransactions to
     * commandData2, returnedAppicationDataCount to commandData3, driver to msisdn and device to
     * commandId. Because the defaulted readLastTransactions comes before cardData, callers must
     * pass cardData by name to skip it.
     */
    suspend fun getStibValidationServerData(
        sdkServiceId: Int,
        sdkLanguage: String,
        driver: String,
        device: String,
        date: Date,
        routeFound: Int,
        returnedAppicationDataCount: Int,
        readLastTransactions: Boolean = true,
        cardData: String
    ) = stibAddOnGatewayInterface.getStibValidationServerData(
        GetStibValidationServerDataRequest(
            header = Header(
                weakReference,
                sdkServiceId,
                sdkLanguage
            ),
            commandId = device,
            commandData3 = returnedAppicationDataCount,
            commandData2 = readLastTransactions,
            commandData1 = routeFound,
            msisdn = driver,
            deliveredDate = ResponseValidator.formatDate(date),
            cardData = cardData
        )
    )
}

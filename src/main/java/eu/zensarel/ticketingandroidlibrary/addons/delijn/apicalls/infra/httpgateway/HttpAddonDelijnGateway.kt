/*
 * Wraps De Lijn barcode-request arguments into a GetDelijnBarCodeServerRequest and passes it to a
 * DelijnAddonGatewayInterface, returning that interface's response directly. The class keeps the
 * interface and the weak context reference for its whole lifetime. Its one method suspends, so it
 * must be called from a coroutine.
 */
package eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.infra.httpgateway

import android.content.Context

import androidx.annotation.Keep

import app.common.DateUtils

import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerRequest
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.GetDelijnBarCodeServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface.DelijnAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header

import java.lang.ref.WeakReference
import java.util.Date

/**
 * Holds no state of its own apart from the two constructor values. The context is kept only as a
 * WeakReference and handed to each new Header.
 */
@Keep
class HttpAddonDelijnGateway(
    private val delijnAddonGatewayInterface: DelijnAddonGatewayInterface,
    private val weakReference: WeakReference<Context>
) {

    /**
     * Forwards every argument unchanged except two. A fresh Header is built from the context
     * reference, sdkServiceId and sdkLanguage on each call. travelDate is turned into a timestamp
     * string.
     */
    suspend fun getDelijnValidationServerData(
        sdkServiceId: Int,
        sdkLanguage: String?,
        remoteCustomerReference: String?,
        secretKeySymmetric: String?,
        productCode: String?,
        firstName: String?,
        lastName: String?,
        contractSerialNumber: String?,
        passengerTotal: Int,
        travelDate: Date?,
        publicKey: String?
    ): GetDelijnBarCodeServerResponse {
        // A null travelDate gives a null travelFirstDateAndTimeStamp, while any other date goes
        // through DateUtils.format. The secretKeySymmetric argument is stored in the request field
        // secretKeySymetric. Nothing is caught here, so any exception from the interface reaches
        // the caller.
        return delijnAddonGatewayInterface.getDelijnValidationServerData(
            GetDelijnBarCodeServerRequest(
                header = Header(
                    weakReference,
                    sdkServiceId,
                    sdkLanguage
                ),
                remoteCustomerReference = remoteCustomerReference,
                secretKeySymetric = secretKeySymmetric,
                productCode = productCode,
                firstName = firstName,
                lastName = lastName,
                contractSerialNumber = contractSerialNumber,
                passengerTotal = passengerTotal,
                travelFirstDateAndTimeStamp = travelDate?.let { DateUtils.format(it) },
                publicKey = publicKey)

        )
    }
}

package app.api

import android.content.Context
import eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway.HttpSalesGateway

/**
 * The name callers use for ApiClientHolder: starts it and hands it, or a gateway of it, out.
 */
object GatewayFactory {

    fun initialize(context: Context) = ApiClientHolder.initialize(context)

    fun getInstance(): ApiClientHolder = ApiClientHolder.instance!!

    fun apiClientHolder(): ApiClientHolder = getInstance()

    fun createSalesGateway(apiClientHolder: ApiClientHolder): HttpSalesGateway = apiClientHolder.salesGateway()
}

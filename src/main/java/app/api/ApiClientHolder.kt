package app.api

import android.content.Context
import com.google.gson.GsonBuilder
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.gatewayinterface.DelijnAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.infra.httpgateway.HttpAddonDelijnGateway
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.gatewayinterface.SncbAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.infra.httpgateway.HttpAddonSncbGateway
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.gatewayinterface.StibAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.infra.httpgateway.HttpAddonStibGateway
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.domain.gatewayinterface.AcknowledgeGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.infra.httpgateway.HttpAcknowledgeGateway
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.domain.gatewayinterface.InstallGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.infra.httpgateway.HttpInstallGateway
import eu.zensarel.ticketingandroidlibrary.library.api.sales.domain.gatewayinterface.SalesGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway.HttpSalesGateway
import eu.zensarel.ticketingandroidlibrary.library.api.service.domain.gatewayinterface.ServiceGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.service.infra.httpgateway.HttpServiceGateway
import eu.zensarel.ticketingandroidlibrary.library.api.user.domain.gatewayinterface.UserGatewayInterface
import eu.zensarel.ticketingandroidlibrary.library.api.user.infra.httpgateway.HttpUserGateway
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sdk.storage.SdkPreferences
import java.lang.ref.WeakReference
import java.util.Properties

/**
 * The library's network client. Retrofit (Gson, OkHttp) is built against the base URL of the
 * environment stored by ServiceManagement.setCredentials, and each Http*Gateway is made on it from
 * its Retrofit interface and the weakly held application context.
 */
class ApiClientHolder private constructor(val context: WeakReference<Context>) {

    private var client: OkHttpClient? = null
    private var retrofit: Retrofit? = null

    /**
     * The base URL of the stored environment, empty when it has none.
     */
    val byDomain: String
        get() = urlFor(SdkPreferences.getEnvironment())

    /**
     * The shared OkHttp client; forceNewInstance replaces it with a new one.
     */
    @Synchronized
    fun createClient(forceNewInstance: Boolean): OkHttpClient {
        if (forceNewInstance || client == null) {
            client = OkHttpClient()
        }
        return client!!
    }

    /**
     * Only fields marked @Expose go on the wire: the entities keep their context and other local
     * values in plain fields.
     */
    fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(
                GsonConverterFactory.create(GsonBuilder().excludeFieldsWithoutExposeAnnotation().create())
            )
            .build()

    /**
     * Rebuilt when the environment's URL changed since the last call, or when forceNewInstance.
     */
    @Synchronized
    private fun retrofit(forceNewInstance: Boolean = false): Retrofit {
        val baseUrl = byDomain
        val current = retrofit
        if (forceNewInstance || current == null || current.baseUrl().toString() != baseUrl) {
            retrofit = createRetrofit(createClient(forceNewInstance), baseUrl)
        }
        return retrofit!!
    }

    fun salesGateway() = HttpSalesGateway(retrofit().create(SalesGatewayInterface::class.java), context)

    fun gateway() = salesGateway()

    fun installGateway() = HttpInstallGateway(retrofit().create(InstallGatewayInterface::class.java), context)

    fun userGateway() = HttpUserGateway(retrofit().create(UserGatewayInterface::class.java), context)

    fun serviceGateway() = HttpServiceGateway(retrofit().create(ServiceGatewayInterface::class.java), context)

    fun acknowledgeGateway(forceNewInstance: Boolean = false) =
        HttpAcknowledgeGateway(retrofit(forceNewInstance).create(AcknowledgeGatewayInterface::class.java), context)

    internal val stibGateway: HttpAddonStibGateway
        get() = HttpAddonStibGateway(retrofit().create(StibAddonGatewayInterface::class.java), context)

    internal val sncbGateway: HttpAddonSncbGateway
        get() = HttpAddonSncbGateway(retrofit().create(SncbAddonGatewayInterface::class.java), context)

    internal val delijnGateway: HttpAddonDelijnGateway
        get() = HttpAddonDelijnGateway(retrofit().create(DelijnAddonGatewayInterface::class.java), context)

    companion object {
        private const val URL_PROPERTY = "ticketing.url."

        var instance: ApiClientHolder? = null

        @JvmName("obtainInstance")
        fun getInstance(): ApiClientHolder? = instance

        /**
         * Keeps the current holder while its context is alive.
         */
        fun initialize(context: Context) {
            if (instance == null || instance!!.context.get() == null) {
                instance = ApiClientHolder(WeakReference(context))
            }
        }

        fun salesGateway(apiClientHolder: ApiClientHolder) = apiClientHolder.salesGateway()

        fun getSalesGateway(apiClientHolder: ApiClientHolder) = apiClientHolder.salesGateway()

        fun installGateway(apiClientHolder: ApiClientHolder) = apiClientHolder.installGateway()

        fun userGateway(apiClientHolder: ApiClientHolder = instance!!) = apiClientHolder.userGateway()

        /**
         * The base URL of an environment: the system property "ticketing.url.NAME" (NAME being the
         * constant, e.g. INT) when set, else the NAME entry of environments.properties. Empty when
         * neither gives one, or for no environment.
         */
        fun urlFor(environment: Environment?): String {
            if (environment == null) return ""
            System.getProperty(URL_PROPERTY + environment.name)?.let { return it.trim() }
            val urls = Properties()
            ApiClientHolder::class.java.getResourceAsStream("environments.properties")?.use { urls.load(it) }
            return urls.getProperty(environment.name, "").trim()
        }
    }
}

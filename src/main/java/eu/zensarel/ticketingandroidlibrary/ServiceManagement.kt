package eu.zensarel.ticketingandroidlibrary

import android.content.Context
import app.api.ApiClientHolder
import app.api.GatewayFactory
import app.dalrelix.ServiceInfoLauncher
import app.dalrelix.TransportStateChecks
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.secure.SecureStore
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.storage.SdkPreferences
import sdk.storage.initEncryptedPrefs
import java.lang.ref.WeakReference

/**
 * The account side of the library, created by the app with its context and language: the
 * credentials and server environment every request is made with.
 */
class ServiceManagement(private val appContext: Context, private val language: String) {

    init {
        try {
            GatewayFactory.initialize(appContext.applicationContext)
            if (SdkPreferences.prefs == null) {
                initEncryptedPrefs(appContext.applicationContext)
            }
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    /**
     * Stores the credentials that every request Header carries, and the environment whose URL the
     * requests go to. An environment without a URL is refused with CREDENTIALS_ERROR_URL_EMPTY
     * and nothing is stored. The callback gets 0 on success.
     */
    fun setCredentials(
        scope: CoroutineScope,
        login: String,
        password: String,
        passphrase: String,
        environment: Environment?,
        callback: LibraryCallback<Int, ErrorResponse>
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                if (ApiClientHolder.urlFor(environment).isEmpty()) {
                    callback.onError(ErrorResponses.fromError(ERROR.CREDENTIALS_ERROR_URL_EMPTY))
                    return@launch
                }
                val secureStore = SecureStore(WeakReference(appContext.applicationContext))
                secureStore.saveValue("login", login)
                secureStore.saveValue("password", password)
                secureStore.saveValue("passphrase", passphrase)
                SdkPreferences.setEnvironment(environment)
                callback.onSuccess(0)
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorLogger.toErrorResponse(e))
            }
        }
    }

    /**
     * The services the backend offers, in its order. A refused request gives its execution code.
     */
    fun getServiceList(scope: CoroutineScope, callback: LibraryCallback<Array<Service>, ErrorResponse>) {
        startTime = System.nanoTime()
        scope.launch(Dispatchers.IO) {
            try {
                val response = try {
                    GatewayFactory.getInstance().serviceGateway().getServiceList(language).execute()
                } catch (e: Exception) {
                    ErrorLogger.log(e, false)
                    callback.onError(ErrorLogger.toErrorResponse(e))
                    return@launch
                }
                if (!TransportStateChecks.checkResponse(response, callback)) return@launch
                val body = response.body()!!
                val code = body.returnedData?.executionCode
                if (code != null && code != 0) {
                    callback.onError(ErrorResponses.fromExecutionCode(code))
                    return@launch
                }
                callback.onSuccess(body.serviceList.map { Service(it.serviceId, it.AID, it.name, it.description) }.toTypedArray())
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
            }
        }
    }

    /**
     * The information of a service; when its card is installed, the values validations rest on
     * are also kept in the card's transport file (ServiceInfoLauncher).
     */
    fun getServiceContextInformation(
        scope: CoroutineScope,
        serviceId: Int,
        callback: LibraryCallback<ServiceInfo, ErrorResponse>
    ) {
        startTime = System.nanoTime()
        ServiceInfoLauncher.startFetchServiceInfo(scope, serviceId, language, callback)
    }

    companion object {
        /**
         * When the current service call started (System.nanoTime), for the gateways' timing logs.
         */
        var startTime: Long = System.nanoTime()
    }
}

package eu.zensarel.ticketingandroidlibrary

import android.content.Context
import app.api.ApiClientHolder
import app.api.GatewayFactory
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.secure.SecureStore
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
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

    companion object {
        /**
         * When the current service call started (System.nanoTime), for the gateways' timing logs.
         */
        var startTime: Long = System.nanoTime()
    }
}

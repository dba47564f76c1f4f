package testhost

import android.app.Application
import app.api.ApiClientHolder
import app.api.GatewayFactory
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.mitero.ServiceCardJobs
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import kotlinx.coroutines.runBlocking
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import sdk.storage.initEncryptedPrefs
import stubs.backend.BackendServer

/**
 * The library started as SDKService's start does (service 4), its credentials set on the backend
 * stand-in, and a card of the stand-in installed on this device.
 */
class CardHost(val app: Application) {
    val backend: BackendServer = BackendServer().start()
    lateinit var serialNumber: String

    init {
        System.setProperty("ticketing.url.INT", backend.baseUrl())
        ApiClientHolder.instance = null
        RepositoryProvider.instance = null
        SecureStore.instance = null
        SdkPreferences.prefs = null
        ContextHolderUtils.rememberContext(app)
        SecureStoreHolder.initialize(app)
        GatewayFactory.initialize(app)
        SdkSettings.initialize(app)
        initEncryptedPrefs(app)
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = SERVICE_ID
        runBlocking {
            ServiceManagement(app, "fr").setCredentials(this, "demo", "demo-password", "demo-passphrase", Environment.INT,
                object : LibraryCallback<Int, ErrorResponse> {
                    override fun onSuccess(result: Int) = Unit
                    override fun onError(error: ErrorResponse) = throw AssertionError(error.errorDescription)
                })
        }
    }

    /** Installs a card of the stand-in with the install job, as SDKService's installService runs it. */
    fun installCard(): CardHost {
        runBlocking {
            ServiceCardJobs.install(object : LibraryCallback<Int, ErrorResponse> {
                override fun onSuccess(result: Int) = Unit
                override fun onError(error: ErrorResponse) = throw AssertionError(error.errorDescription)
            })
        }
        serialNumber = RepositoryProvider.instance!!.transportRepository.currentTransportFile!!.serialNumber
        return this
    }

    fun stop() {
        System.clearProperty("ticketing.url.INT")
        backend.stop()
    }

    companion object {
        const val SERVICE_ID = 4
    }
}

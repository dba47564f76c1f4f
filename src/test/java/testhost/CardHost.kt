/*
 * A test host that brings the library up against a local BackendServer. Constructing it starts the
 * server, points the INT URL property at it, clears the singletons so they rebuild against it,
 * initialises the stores, writes service id 4, and sets credentials. installCard then runs the
 * install job and keeps the card's serial number. The WorkManager helpers let a test run one
 * period of a unique periodic worker and wait for its result, and stop clears the property and
 * shuts the server down.
 */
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
import stubs.backend.BackendState
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.fail

/**
 * The library started as SDKService's start does (service 4), its credentials set on the backend
 * stand-in, and a card of the stand-in installed on this device.
 */
class CardHost(val app: Application, state: BackendState = BackendState.fromResource("/backend/data.json")) {
    val backend: BackendServer = BackendServer(state).start()
    /**
     * Set only by installCard; reading it earlier throws.
     */
    lateinit var serialNumber: String

    init {
        System.setProperty("ticketing.url.INT", backend.baseUrl())
        // Cleared so each singleton is rebuilt against this server and the URL property just set.
        ApiClientHolder.instance = null
        RepositoryProvider.instance = null
        SecureStore.instance = null
        SdkPreferences.prefs = null
        ContextHolderUtils.rememberContext(app)
        SecureStoreHolder.initialize(app)
        GatewayFactory.initialize(app)
        SdkSettings.initialize(app)
        initEncryptedPrefs(app)
        // Written directly so jobs run for service 4 without going through SDKService.
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = SERVICE_ID
        runBlocking {
            ServiceManagement(app, "fr").setCredentials(this, "demo", "demo-password", "demo-passphrase", Environment.INT,
                object : LibraryCallback<Int, ErrorResponse> {
                    override fun onSuccess(result: Int) = Unit
                    // A refused credential call throws an AssertionError carrying the backend's
                    // description.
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
        // The serial comes from the transport file the install job stored as current.
        serialNumber = RepositoryProvider.instance!!.transportRepository.currentTransportFile!!.serialNumber
        return this
    }

    /** WorkManager as its test initialisation runs it, for the workers the start schedules. */
    fun initializeWorkManager(): CardHost {
        // SynchronousExecutor runs the workers on the thread that triggers them.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        return this
    }

    /**
     * single() fails unless exactly one work is registered under the name.
     */
    fun work(name: String): WorkInfo = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()

    fun waitFor(what: String, done: () -> Boolean) {
        // Checks up to 400 times, 25 ms apart (about ten seconds), before failing with what it
        // waited for.
        repeat(400) {
            if (done()) return
            Thread.sleep(25)
        }
        fail("Still waiting for $what")
    }

    /** One period of the unique work [name], its network there, then back to waiting for the next. */
    fun runOnce(name: String, done: () -> Boolean) {
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Marking the constraints and the period delay as met makes the test driver run the
        // periodic work once.
        driver.setAllConstraintsMet(work(name).id)
        driver.setPeriodDelayMet(work(name).id)
        waitFor(name, done)
        // A periodic work goes back to ENQUEUED after each run, so this waits until the run has
        // finished.
        waitFor("$name back to ENQUEUED") { work(name).state == WorkInfo.State.ENQUEUED }
    }

    fun stop() {
        System.clearProperty("ticketing.url.INT")
        backend.stop()
    }

    companion object {
        const val SERVICE_ID = 4
    }
}

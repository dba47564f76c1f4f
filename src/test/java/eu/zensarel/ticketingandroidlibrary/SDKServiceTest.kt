/*
 * Robolectric tests of SDKService's jobs and of the React Native module that calls them, run
 * against a BackendServer or a ValidationCard set up by the test host. Each job takes a coroutine
 * scope and a callback; the tests pass runBlocking's scope, which waits for every coroutine
 * launched in it, so Result already holds the outcome when runBlocking returns. The default
 * uncaught-exception handler and any host or card are kept in fields, so stop can restore and
 * close them after each test, since starting the service installs its own crash handler.
 */
package eu.zensarel.ticketingandroidlibrary

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.database.RepositoryProvider
import app.validation.EventKind
import app.validation.ValidationCard
import app.validation.ValidationCard.Companion.json
import com.evvotix.MinevelModule
import com.evvotix.MinevelPackage
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import host.ShadowBarcodeScanning
import kotlinx.coroutines.runBlocking
import errors.ErrorReportStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import testhost.CardHost
import java.lang.reflect.Proxy
import java.util.Date

/**
 * The jobs as the app reaches them through SDKService (and the React Native module over it), each
 * launched on the caller's scope as SDKService launches it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SDKServiceTest {
    /**
     * Records whichever callback the job calls; both fields stay null if the job never calls back.
     */
    private class Result<T> : LibraryCallback<T, ErrorResponse> {
        var value: T? = null
        var error: ErrorResponse? = null
        override fun onSuccess(result: T) { value = result }
        override fun onError(error: ErrorResponse) { this.error = error }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved before any test runs, so stop can put it back once start has replaced it.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    private var host: CardHost? = null
    private var card: ValidationCard? = null

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        host?.stop()
        card?.stop()
    }

    /** The app's start, after the library's state the test set up. */
    private fun start(serviceId: Int = 4, language: String = "fr"): SDKService {
        // WorkManager must be initialised for tests before SDKService is built, because the start
        // schedules unique workers.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        return SDKService(app, serviceId, language)
    }

    /**
     * Keeps the host in a field so stop closes its server even when the test fails.
     */
    private fun installedCard() = CardHost(app).installCard().also { host = it }

    @Test
    fun theStartStoresServiceAndLanguageReportsCrashesAndSchedulesTheWorkers() {
        val handedOn = mutableListOf<Throwable>()
        // Installed before start, so the crash handler that start sets up has this one to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }

        start(7, "NL")

        assertEquals(7, SdkSettings.getCurrentSdkServiceId())
        // The language "NL" is stored lower-cased.
        assertEquals("nl", SdkSettings.getCurrentSdkLanguage())
        for (name in listOf("WORKER_TAG_PREPARE_APPLICATION", "WORKER_TAG_SERVICE_INFO_UPDATE", "WORKER_TAG_REFRESH_VIX_SECRET")) {
            // Each of the three unique works holds exactly one entry after the start.
            assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().size)
        }
        val crash = IllegalStateException("boom")
        // Calling the handler now in place both stores a report with the crash message and hands
        // the same throwable to the handler set before start.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertEquals(listOf(crash), handedOn)
        assertEquals(listOf("boom"), ErrorReportStore.takeAll().map { it.message })
    }

    @Test
    fun theReactNativeModuleStartsTheLibraryAndSetsItsLanguage() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // single() requires the package to create exactly one module.
        val module = MinevelPackage().createNativeModules(ReactApplicationContext(app)).single() as MinevelModule
        val settled = mutableListOf<Pair<String, Any?>>()
        // Before init, these settle as not initialised and as a rejection of the version request.
        module.checkIfSDKInitialized(promise(settled))
        module.getSDKVersion(promise(settled))

        module.init("fr", 4, "INT")
        module.checkIfSDKInitialized(promise(settled))
        module.getSDKVersion(promise(settled))
        module.setLanguage("nl")

        // The four settlements in order are false and a rejection before init, then true and the
        // version string after it.
        assertEquals(listOf("resolve" to false, "reject" to "SDK Not Found", "resolve" to true, "resolve" to "2.5.0-Production-Android-BMC"), settled)
        assertEquals(4, SdkSettings.getCurrentSdkServiceId())
        assertEquals("nl", SdkSettings.getCurrentSdkLanguage())
    }

    @Test
    fun theTariffListComesBackAndIsStoredWithItsArticles() {
        installedCard()
        val list = Result<TariffList>()

        runBlocking { start().getTariffList(this, list) }

        assertNull(list.error)
        assertEquals(listOf("1001", "1002", "2001", "3001", "4001"), list.value!!.tariffList.map { it.tariffId })
        // The empty-contract count and the tariff ids come from the data the host's backend loads.
        assertEquals(8, list.value!!.nbEmptyContracts)
        val provider = RepositoryProvider.instance!!
        // The lookup uses 4, the service id start passes by default, showing tariffs are stored
        // per service.
        assertEquals("Day pass", provider.getTariffRepository().getTariffFor("1002", 4)!!.name)
        assertEquals("REG-DAY", provider.getArticleRepository().getArticleById(201).articleCode)
    }

    @Test
    fun connectingARemoteCustomerBringsItsContractsFromItsFormerCard() {
        val state = installedCard().backend.state()
        // The customer's former card, holding a day pass.
        val customer = state.checkEligibility(json("""{"device": {"os": "android"}, "header": {"hmp-info": {}}}"""))["customer-id"].asString
        // createCard makes the former card, under service 4, for the customer id checkEligibility
        // returned, and the serial of its first transport application is kept.
        val former = state.createCard(json("""{"header": {"application-info": {"service-id": 4}, "hmp-info": {"customer-id": "$customer"}}}"""))
            .getAsJsonObject("create-card").getAsJsonObject("card-information")
            .getAsJsonArray("transport-application-list")[0].asJsonObject["serial-number"].asString
        // Links remote customer RC-2001 to the former card before a day-pass contract is pushed
        // onto it.
        state.remoteUserAction(json("""{"header": {"hmp-info": {"serial-number": "$former"}}, "action": "CREATE", "remote-customer-id": "RC-2001"}"""))
        state.pushContract(former, "REG-DAY", 1)
        val connected = Result<Boolean>()

        runBlocking { start().connectRemoteUser(this, "RC-2001", connected) }

        assertNull(connected.error)
        assertEquals(true, connected.value)
        assertEquals("RC-2001", SdkPreferences.getRemoteCustomerId())
        val provider = RepositoryProvider.instance!!
        // The day pass brought over from the former card is the only contract with tariff 1002,
        // and its counter keeps the one ticket pushed.
        val dayPass = provider.contractsRepository.allContracts.single { it.contractTariffId == "1002" }
        assertEquals(1, provider.getCountersRepository().allCounters.first { it.counterId == dayPass.counterId }.remainingTicket)
        assertNotNull(provider.getTariffRepository().getTariffFor("1002", 4))
    }

    @Test
    fun theLoadedTariffsAreListedWithTheirValidityAndTheValidatedOneInUse() {
        val card = ValidationCard("REG-DAY" to 1, "REG-10J" to 1).also { card = it }
        // Validating the day pass marks it as the contract in use before the list is requested.
        card.validate(card.contract("1002"))
        val loaded = Result<Array<LoadedTariff>>()

        runBlocking { start().getLoadedTariffList(this, loaded) }

        assertNull(loaded.error)
        val byTariff = loaded.value!!.associateBy { it.tariff.tariffId }
        assertEquals(2, loaded.value!!.size)
        assertEquals(setOf("1001", "1002"), byTariff.keys)
        assertTrue(byTariff["1002"]!!.inUseIndicator)
        assertEquals(false, byTariff["1001"]!!.inUseIndicator)
        // The validated day pass has no tickets left, while the ten-journey tariff still has all
        // ten.
        assertEquals(listOf(0, 10), listOf(byTariff["1002"]!!.remainingTicket, byTariff["1001"]!!.remainingTicket))
        val dayPass = byTariff["1002"]!!
        // The validity window is 1440 minutes, that is 1440 × 60,000 = 86,400,000 ms, one day.
        assertEquals(1440L * 60_000, dayPass.endDateValidity!!.time - dayPass.startDateValidity!!.time)
    }

    @Test
    fun anAutoValidationThroughTheServiceIsAcceptedAndUploaded() {
        val card = ValidationCard("REG-DAY" to 1).also { card = it }
        val contract = card.contract("1002")
        val outcome = Result<Int>()

        val controller = runBlocking {
            start().createValidation(this, FrameLayout(app), owner(), "1002", 1, contract.contractSerialNumber,
                readerQRStatusEnumCallback = {}, libraryCallback = outcome)
        }

        // An automatic validation returns no reader controller and reports 0 through the callback.
        assertNull(controller)
        assertEquals(0, outcome.value)
        assertEquals(0, card.journeysLeft(contract))
        // The backend has exactly one validation recorded for this card, of the accepted kind.
        assertEquals(listOf(EventKind.ACCEPTED.value), card.backend.state().validations(card.serial).map { it["validation-type"].asString })
    }

    @Test
    fun theAppScreenValidatesThroughTheReactModuleOnceItIsTheCurrentActivity() {
        val card = ValidationCard("REG-DAY" to 1).also { card = it }
        val contract = card.contract("1002")
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val context = ReactApplicationContext(app)
        val module = MinevelPackage().createNativeModules(context).single() as MinevelModule
        module.init("fr", 4, "INT")
        val outcomes = mutableListOf<Any>()
        // Both lambdas add what they receive to outcomes, so a success or an error is seen the
        // same way.
        fun validate() = module.createValidation("1002", 1, contract.contractSerialNumber, null, null, null, null, null,
            { outcomes.add(it) }, { outcomes.add(it) })

        // Without a current activity nothing starts.
        validate()
        // Running the main looper's queue shows that nothing was posted that consumes a journey.
        ShadowLooper.idleMainLooper()
        assertEquals(1, card.journeysLeft(contract))

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java)
        // AppCompatActivity needs an AppCompat theme set before setup, or creating it fails.
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // Resuming the host with this activity makes it the module's current activity.
        context.onHostResume(screen.setup().get())
        validate()
        // Polls up to 400 times, 25 ms apart (about ten seconds), running the main looper until an
        // outcome arrives.
        repeat(400) { if (outcomes.isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(25) } }

        assertEquals(listOf<Any>(0), outcomes)
        assertEquals(0, card.journeysLeft(contract))
    }

    @Test
    fun theExampleQrCodeProvidedToTheServiceValidatesAJourney() {
        val card = ValidationCard("REG-10J" to 1).also { card = it }
        val contract = card.contract("1001")
        val service = start()
        // The code comes from the same service that validates it, so no camera is involved.
        val code = service.generateValidationExampleCodeQr()
        val outcome = Result<Int>()

        runBlocking { service.createValidationWithProvidedCodeQr(this, "1001", 1, contract.contractSerialNumber, code, outcome) }

        assertEquals(0, outcome.value)
        // One journey of the ten on REG-10J is consumed, leaving 9, and the event stores the exact
        // code given.
        assertEquals(9, card.journeysLeft(contract))
        assertEquals(code, card.event(contract).codeQRData)
    }

    @Test
    fun inQrCodeModeTheServiceOpensTheReaderAndItsListenerValidatesTheScannedCode() {
        val card = ValidationCard("REG-10J" to 1).also { card = it }
        val contract = card.contract("1001")
        val service = start()
        val outcome = Result<Int>()
        val statuses = mutableListOf<QRReaderStatus>()

        runBlocking {
            // In QR code mode, createValidation returns a controller instead of validating at
            // once; the listener built after it gets the same service, contract and scope, and a
            // code made for the current time.
            assertNotNull(service.createValidation(this, FrameLayout(app), owner(), "1001", 1, contract.contractSerialNumber,
                readerQRStatusEnumCallback = {}, libraryCallback = outcome))
            // This host has no camera for CameraX to bind: the listener that createValidation
            // sets on the reader is handed the code the camera would scan.
            QrCodeValidationListener({ statuses.add(it) }, service, listOf(contract), 4, this, "1001", 1,
                contract.contractSerialNumber, "", outcome).onQRCodeDetected(listOf(ShadowBarcodeScanning.qrCode(ValidationCard.qr(Date()))))
        }

        assertEquals(0, outcome.value)
        // The listener reports the camera stopped, once, on its way to validating.
        assertEquals(listOf(QRReaderStatus.CAMERA_STOPPED), statuses)
        assertEquals(9, card.journeysLeft(contract))
        assertEquals(EventKind.ACCEPTED.value, card.backend.state().validations(card.serial).single()["validation-type"].asString)
    }

    private fun owner(): LifecycleOwner = object : LifecycleOwner {
        // createUnsafe builds a registry without the main-thread check, so it can be made from the
        // test thread.
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    /** A promise that records how the module settles it: the method's name and its first argument. */
    private fun promise(settled: MutableList<Pair<String, Any?>>) =
        Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
            settled.add(method.name to args?.first()); null
        } as Promise
}

/*
 * Runs the service, install, delete, customer and Mobib jobs with runBlocking, against a local
 * test backend and the library's own database for service 4. start resets the shared singletons,
 * starts the backend, points the INT environment URL at it, initialises storage and settings as
 * the service does, and sets the credentials. Each job therefore reads the client, database and
 * preferences this test created. Tests check the callback results, the stored transport and
 * contract rows, and the request bodies the backend recorded, including the execution reports that
 * end each card step.
 */
package app.mitero

import android.app.Application
import android.provider.Settings
import app.api.ApiClientHolder
import app.dalrelix.ExecutionReporter
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ApplicationInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import stubs.backend.BackendServer
import java.math.BigInteger

/**
 * The service and card jobs as the app runs them (ServiceManagement for the React Native side, the
 * job classes as SDKService launches them), against the backend stand-in on 127.0.0.1 and the
 * library's own encrypted database, for service 4 with the stand-in's demo credentials.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    private lateinit var app: Application
    private lateinit var backend: BackendServer
    private lateinit var serviceManagement: ServiceManagement

    /** What a callback received: its one result or its one error. */
    private class Outcome<T> : LibraryCallback<T, ErrorResponse> {
        var result: T? = null
        var error: ErrorResponse? = null
        override fun onSuccess(value: T) { result = value }
        override fun onError(errorResponse: ErrorResponse) { error = errorResponse }
    }

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        // The shared instances are cleared before anything is initialised, so no instance left
        // over from an earlier test is still in place.
        ApiClientHolder.instance = null
        SecureStore.instance = null
        RepositoryProvider.instance = null
        SdkPreferences.prefs = null
        backend = BackendServer().start()
        // Sends the INT environment to this test's backend. stop clears the property, and one test
        // changes it partway through.
        System.setProperty("ticketing.url.INT", backend.baseUrl())
        // SDKService's start: the secure store, the database holder, the service id and language.
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
        SdkSettings.initialize(app)
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = 4
        SdkSettings.storage!!.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE").value = "fr"
        serviceManagement = ServiceManagement(app, "fr")
        val credentials = Outcome<Int>()
        // setCredentials runs before every test and must answer 0. Without it, no job has
        // credentials to send.
        runBlocking {
            serviceManagement.setCredentials(this, "demo", "demo-password", "demo-passphrase", Environment.INT, credentials)
        }
        assertEquals(0, credentials.result)
    }

    @After
    fun stop() {
        System.clearProperty("ticketing.url.INT")
        // The instance may be null, so the database is closed only if one was created.
        RepositoryProvider.instance?.getDatabase()?.close()
        backend.stop()
    }

    private fun install(): Outcome<Int> = Outcome<Int>().also { runBlocking { ServiceCardJobs.install(it) } }

    private fun applicationInformation() =
        Outcome<ApplicationInformation>().also { runBlocking { ApplicationInformationJob(it).run() } }

    /**
     * Null whenever no card is installed, as before install or after delete.
     */
    private fun transport() = RepositoryProvider.instance!!.transportRepository.currentTransportFile

    @Test
    fun serviceListComesBackInTheBackendsOrder() {
        val list = Outcome<Array<Service>>()
        runBlocking { serviceManagement.getServiceList(this, list) }

        assertNull(list.error)
        // The services come back in the order the backend lists them, not sorted.
        assertEquals(listOf(4, 7), list.result!!.map { it.serviceId })
        assertEquals("A000000291D05604", list.result!![0].AID)
        assertEquals("Regional transport", list.result!![0].name)
    }

    @Test
    fun serviceInformationLandsInTheInstalledTransportFile() {
        install()
        val info = Outcome<ServiceInfo>()
        runBlocking { serviceManagement.getServiceContextInformation(this, 4, info) }

        assertNull(info.error)
        assertEquals(5, info.result!!.numOfflineValMax)
        assertEquals("0300", info.result!!.endOperationTime)
        assertEquals("https://example.org/faq", info.result!!.faqUrl)
        // Each value in its own column; the backend sends no anti-passback duration.
        val transport = transport()!!
        assertEquals(5, transport.nbOfflineValidationMax)
        assertEquals("0300", transport.endOperationTime)
        assertEquals(0, transport.antiPassbackDuration)
        assertEquals(TransportStatusEnum.INSTALLED.code, transport.status)
    }

    @Test
    fun installCreatesTheCardAndOpensTheWayToTheCardJobs() {
        // Before the install, the card jobs refuse with CARD_NOT_INSTALLED.
        assertEquals(ERROR.CARD_NOT_INSTALLED.value, applicationInformation().error!!.errorCode)
        // The device id set here must reach the backend in the eligibility request's device.id
        // field.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0d2c")

        val installed = install()

        assertNull(installed.error)
        assertEquals(0, installed.result)
        val transport = transport()!!
        assertEquals(TransportStatusEnum.INSTALLED.code, transport.status)
        assertEquals("5e1f0d2c", backend.requests().first { it.path() == "sse/eligibility" }.body()
            .getAsJsonObject("device").get("id").asString)
        assertEquals("A000000291D05604", transport.AID)
        // The installed card has a 16-character serial number. The application-information test
        // drops its first four characters.
        assertEquals(16, transport.serialNumber.length)
        val provider = RepositoryProvider.instance!!
        assertEquals(8, provider.contractsRepository.allContracts.size)
        assertEquals(8, provider.getCountersRepository().allCounters.size)
        assertEquals(1, provider.getStartupInfoRepository().getAllStartUpInfo().size)
        assertEquals(4, provider.environmentAndHolderRepository.environmentAndHolder!!.envApplicationIssuerId)
        // The install stores a customer id in the secure store, and the deletion test expects it
        // to be emptied later.
        assertTrue(SecureStore.instance!!.getValue("customerId").startsWith("C"))
        // The install ends by sending a CARD_CREATION execution report with code 0, as the last
        // request.
        val report = backend.requests().last()
        assertEquals("services/execution-result", report.path())
        assertEquals("CARD_CREATION", report.body().get("step").asString)
        assertEquals(0, report.body().get("execution-code").asInt)
        // A second install finds the card and creates none.
        val creations = backend.requests().count { it.path() == "services/cards/creation" }
        assertEquals(0, install().result)
        assertEquals(creations, backend.requests().count { it.path() == "services/cards/creation" })
    }

    @Test
    fun anExecutionReportTheServerFailsAnswersOnceWithAnApiError() {
        install()
        // Moves the URL to a path under the backend that the test expects to fail the report.
        System.setProperty("ticketing.url.INT", backend.baseUrl() + "moved/")
        val errors = mutableListOf<ErrorResponse>()

        // Called without runBlocking. The assertion right after the call expects the error to have
        // arrived already, and to have arrived once.
        ExecutionReporter.sendExecutionResult(0, "CARD_CREATION", null, 2, object : LibraryCallback<Int, ErrorResponse> {
            override fun onSuccess(result: Int) = throw AssertionError("the server took no report")
            override fun onError(error: ErrorResponse) { errors.add(error) }
        })

        assertEquals(listOf(ERROR.API_ERROR.value), errors.map { it.errorCode })
    }

    @Test
    fun applicationInformationGivesTheInstalledCardsNumberAndState() {
        install()
        // Drops the first four characters of the 16, leaving 12 that are read as hex. For example,
        // "0000000000FF" has the decimal form "255".
        val serial = transport()!!.serialNumber.substring(4)

        val info = applicationInformation()

        assertNull(info.error)
        assertEquals(serial, info.result!!.serviceSerialNumber)
        assertEquals(BigInteger(serial, 16).toString(), info.result!!.decimalServiceSerialNumber)
        assertFalse(info.result!!.isInvalidated)
        // A freshly installed card has no profiles and no remote customer.
        assertEquals(0, info.result!!.profiles.size)
        assertNull(info.result!!.remoteCustomerRef)
    }

    @Test
    fun deleteRemovesTheCardAndTheNextCardJobFindsNone() {
        install()
        val serial = transport()!!.serialNumber

        val deleted = Outcome<Int>()
        // Deletion takes the Application as well as the callback.
        runBlocking { ServiceCardJobs.delete(app, deleted) }

        assertNull(deleted.error)
        assertEquals(0, deleted.result)
        val deletion = backend.requests().first { it.path() == "services/deletion" }
        // The deletion request carries the card's full serial under header.hmp-info, and the eight
        // installed contracts under dump.contract-list.
        assertEquals(serial, deletion.body().getAsJsonObject("header").getAsJsonObject("hmp-info").get("serial-number").asString)
        assertEquals(8, deletion.body().getAsJsonObject("dump").getAsJsonArray("contract-list").size())
        assertNull(transport())
        assertEquals(0, RepositoryProvider.instance!!.contractsRepository.allContracts.size)
        // Deletion empties the secure store's customer id, and the card jobs go back to
        // CARD_NOT_INSTALLED.
        assertEquals("", SecureStore.instance!!.getValue("customerId"))
        assertEquals(ERROR.CARD_NOT_INSTALLED.value, applicationInformation().error!!.errorCode)
    }

    @Test
    fun remoteCustomerCreationStoresTheCustomerAndTheCardItReturns() {
        install()
        val created = Outcome<Boolean>()
        // Creates the remote customer and expects true, a saved customer id, and a CARD_UPDATE
        // report with code 0.
        runBlocking { RemoteUserCreateJob(created, "RC-2001").run() }

        assertNull(created.error)
        assertEquals(true, created.result)
        assertEquals("RC-2001", SdkPreferences.getRemoteCustomerId())
        assertEquals("RC-2001", applicationInformation().result!!.remoteCustomerRef)
        val report = backend.requests().last()
        assertEquals("CARD_UPDATE", report.body().get("step").asString)
        assertEquals(0, report.body().get("execution-code").asInt)

        // The same customer again: 2003 (it exists) is given to the app as 71.
        val again = Outcome<Boolean>()
        runBlocking { RemoteUserCreateJob(again, "RC-2001").run() }
        assertEquals(71, again.error!!.errorCode)
    }

    @Test
    fun mobibCheckAnswersForAKnownAndAnUnknownNumber() {
        val known = Outcome<MobibInformation>()
        val unknown = Outcome<MobibInformation>()
        runBlocking {
            MobibNumberCheckJob(known, "5000123456789012").run()
            // The known number maps to customer RC-1001 with status 1. The unknown number gives
            // status 0 and no customer reference.
            MobibNumberCheckJob(unknown, "5000000000000000").run()
        }

        assertEquals(MobibInformation(1, "RC-1001"), known.result)
        assertEquals(MobibInformation(0, null), unknown.result)
    }

    @Test
    fun aRefusedRequestGivesItsExecutionCodeAndInstallsNothing() {
        runBlocking {
            // The wrong password replaces the credentials set in start, and its own outcome is not
            // checked.
            serviceManagement.setCredentials(this, "demo", "wrong", "demo-passphrase", Environment.INT, Outcome())
        }

        val installed = install()
        val mobib = Outcome<MobibInformation>()
        runBlocking { MobibNumberCheckJob(mobib, "5000123456789012").run() }

        // 2001: unknown credentials, answered by sse/eligibility before any card is created.
        assertEquals(2001, installed.error!!.errorCode)
        assertEquals(2001, mobib.error!!.errorCode)
        // No transport row is stored and no card creation is requested.
        assertNull(transport())
        assertEquals(0, backend.requests().count { it.path() == "services/cards/creation" })
        assertEquals(ERROR.CARD_NOT_INSTALLED.value, applicationInformation().error!!.errorCode)
    }
}

/*
 * Runs the transport token renewal under Robolectric against a local BackendServer. Setup clears
 * the SDK singletons and stores service id 4. It then points the INT environment URL at the server
 * and sets credentials. Each test places a card row in the transport repository and calls
 * refreshTokenOrDefaults(). The outcome is read in two places: the repository's current transport
 * file and the last execution result the server recorded.
 */
package ticketing.transport.token

import android.app.Application
import app.api.ApiClientHolder
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import stubs.backend.BackendServer

/**
 * The transport token of an installed card of service 4, renewed from the backend stand-in through
 * the acknowledge gateway, and the renewal reported as an execution result.
 */
@RunWith(RobolectricTestRunner::class)
class TransportTokenTest {
    private lateinit var app: Application
    private lateinit var backend: BackendServer
    private lateinit var repositories: RepositoryProvider

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        // These singletons are cleared so that the setup calls below start from none, rather than
        // reusing those built for an earlier test's application.
        SecureStore.instance = null
        RepositoryProvider.instance = null
        ApiClientHolder.instance = null
        SdkPreferences.prefs = null
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
        SdkSettings.initialize(app)
        // The card created in the first test asks for service-id 4 in its header, matching the
        // service stored here.
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = 4
        backend = BackendServer().start()
        // The server's port is chosen by the OS, so the base URL is only known after start. It is
        // set in this property before setCredentials runs with Environment.INT.
        System.setProperty("ticketing.url.INT", backend.baseUrl())
        runBlocking {
            ServiceManagement(app, "fr").setCredentials(this, "demo", "demo-password", "demo-passphrase", Environment.INT,
                object : LibraryCallback<Int, ErrorResponse> {
                    override fun onSuccess(value: Int) {}
                    // A refused login throws here, so setup fails with the backend's description
                    // instead of going on without credentials.
                    override fun onError(errorResponse: ErrorResponse) = throw AssertionError(errorResponse.errorDescription)
                })
        }
        // RepositoryProvider.instance was cleared above and is read only after all setup calls,
        // which must have set it again.
        repositories = RepositoryProvider.instance!!
    }

    @After
    fun stop() {
        // Closing the database, clearing the URL property and stopping the server undo this test's
        // setup for the next one.
        repositories.getDatabase()?.close()
        System.clearProperty("ticketing.url.INT")
        backend.stop()
    }

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /** A card the backend issued with a token ending now, installed in the database. */
    private fun installCardWithEndingToken(): String {
        val state = backend.state()
        // Validity is 0 hours only while the card is created, so the token it gets has already
        // ended.
        state.setTokenValidityHours(0)
        // Card creation needs the customer-id that eligibility issues for device os android.
        val customer = state.checkEligibility(json("""{"device": {"os": "android"}, "header": {"hmp-info": {}}}"""))["customer-id"].asString
        val serial = state.createCard(json("""{"header": {"application-info": {"service-id": 4}, "hmp-info": {"customer-id": "$customer"}}}"""))
            .getAsJsonObject("create-card").getAsJsonObject("card-information")
            .getAsJsonArray("transport-application-list")[0].asJsonObject["serial-number"].asString
        // Validity is raised to 168 hours before the renewal, so the renewed token outlasts the
        // test and isTokenAvailable() can see it.
        state.setTokenValidityHours(168)
        repositories.transportRepository.insertTransport(
            Transport(AID = "A4", serialNumber = serial, status = TransportStatusEnum.INSTALLED.code)
        )
        return serial
    }

    /**
     * Fails with a NullPointerException if no current transport file exists.
     */
    private fun storedSerial() = repositories.transportRepository.currentTransportFile!!.serialNumber

    /**
     * last() throws if nothing was recorded; both tests read only the newest report.
     */
    private fun lastReport() = backend.state().executionResults().last()

    @Test
    fun anEndingTokenIsRenewedAndTheRenewalReported() {
        val serial = installCardWithEndingToken()
        // Precondition: the token has already ended, so the test cannot pass without a renewal.
        assertFalse(isTokenAvailable())

        assertTrue(refreshTokenOrDefaults())

        // Same card, new expiry in the first four characters.
        assertEquals(serial.substring(4), storedSerial().substring(4))
        assertTrue(isTokenAvailable())
        // The renewal is reported as step TOKEN_UPDATE with execution code 0 for success.
        assertEquals("TOKEN_UPDATE", lastReport()["step"].asString)
        assertEquals(0, lastReport()["execution-code"].asInt)
    }

    @Test
    fun aRefusedRenewalKeepsTheTokenAndReportsTheFailure() {
        // A card the backend does not know (2004), with an ended token.
        val unknown = "0000" + "F".repeat(12)
        repositories.transportRepository.insertTransport(
            Transport(AID = "A4", serialNumber = unknown, status = TransportStatusEnum.INSTALLED.code)
        )

        // The backend refuses this card, and refreshTokenOrDefaults returns false.
        assertFalse(refreshTokenOrDefaults())

        // The stored serial is unchanged, so a refused renewal leaves the expiry digits as they
        // were.
        assertEquals(unknown, storedSerial())
        assertEquals("TOKEN_UPDATE", lastReport()["step"].asString)
        // The failure is still reported under the same step, but with execution code 1 instead of
        // 0.
        assertEquals(1, lastReport()["execution-code"].asInt)
    }
}

/*
 * Robolectric tests of ServiceManagement.setCredentials with the INT environment pointed at a
 * local BackendServer. The credentials land in SecureStore and the environment in SdkPreferences,
 * and a gateway request then carries them to the server, while an environment with no URL is
 * refused. Before each test, the shared API client and preferences are cleared, the server is
 * started and its address set as the INT URL property, so both are built against it. After each
 * test, the property is cleared and the server stopped.
 */
package eu.zensarel.ticketingandroidlibrary

import android.app.Application
import app.api.ApiClientHolder
import app.api.GatewayFactory
import app.secure.SecureStore
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import stubs.backend.BackendServer
import java.lang.ref.WeakReference

/**
 * Credentials and environment as the React Native module sets them, then a gateway request made
 * through the one network client, answered by the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceManagementTest {
    private lateinit var app: Application
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        // Cleared so the next request builds a new client that reads the URL property set below.
        ApiClientHolder.instance = null
        SdkPreferences.prefs = null
        backend = BackendServer().start()
        System.setProperty("ticketing.url.INT", backend.baseUrl())
    }

    @After
    fun stop() {
        System.clearProperty("ticketing.url.INT")
        backend.stop()
    }

    /**
     * Runs setCredentials inside runBlocking and returns whichever of the result or the error its
     * callback received, the other staying null.
     */
    private fun setCredentials(environment: Environment): Pair<Int?, ErrorResponse?> {
        var result: Int? = null
        var error: ErrorResponse? = null
        runBlocking {
            ServiceManagement(app, "fr").setCredentials(
                this, "demo", "demo-password", "demo-passphrase", environment,
                object : LibraryCallback<Int, ErrorResponse> {
                    override fun onSuccess(value: Int) { result = value }
                    override fun onError(errorResponse: ErrorResponse) { error = errorResponse }
                })
        }
        return Pair(result, error)
    }

    /**
     * Reads a value back from a new SecureStore by its label.
     */
    private fun stored(label: String) = SecureStore(WeakReference(app)).getValue(label)

    @Test
    fun credentialsAndEnvironmentAreStoredAndCarriedByEachRequest() {
        val (result, error) = setCredentials(Environment.INT)

        assertNull(error)
        assertEquals(0, result)
        assertEquals("demo", stored("login"))
        assertEquals("demo-password", stored("password"))
        assertEquals("demo-passphrase", stored("passphrase"))
        assertEquals(Environment.INT, SdkPreferences.getEnvironment())

        // execute() sends the request synchronously on the test thread, so the recorded request
        // can be checked right after.
        val response = GatewayFactory.getInstance().userGateway()
            .checkMobibNumber(4, "fr", "5000123456789012").execute().body()!!

        // The stand-in refuses (2001) a request whose header lacks known credentials.
        assertEquals(0, response.returnedData!!.executionCode)
        assertEquals(1, response.checkResult)
        assertEquals("RC-1001", response.mobibNumber)
        // The last request the server recorded has the credentials given to setCredentials in its
        // header.
        val request = backend.requests().last()
        assertEquals("services/tec/users/mobib-number-check", request.path())
        assertEquals("demo", request.login())
        assertEquals("demo-password", request.password())
        assertEquals("demo-passphrase", request.passphrase())
    }

    @Test
    fun anEnvironmentWithoutUrlIsRefusedAndNothingIsStored() {
        // Only the INT URL property is set, so PRD has no URL and the call fails.
        val (result, error) = setCredentials(Environment.PRD)

        assertNull(result)
        assertEquals(ERROR.CREDENTIALS_ERROR_URL_EMPTY.value, error!!.errorCode)
        // After the refusal, the login label holds a value other than the login passed.
        assertEquals("d_g_pss", stored("login"))
        // No environment is stored either.
        assertNull(SdkPreferences.getEnvironment())
    }
}

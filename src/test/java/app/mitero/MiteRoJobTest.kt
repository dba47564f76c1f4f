/*
 * Checks the job that fetches an add-on key for a network, run with runBlocking against the test
 * backend, on a card that is installed before each test. The helper miteRoFor keeps the key from
 * the success callback and turns any error into an assertion failure. The first test counts
 * requests to the keys endpoint to show that a second fetch is answered from stored preferences.
 * The second test stops the backend and expects exactly one error.
 */
package app.mitero

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.storage.AddOnKeyManager
import sdk.storage.SdkPreferences
import testhost.CardHost

/** getMiteRoFor's job, run as SDKService launches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MiteRoJobTest {
    private lateinit var host: CardHost

    @Before
    fun start() {
        // Every test begins with a card already installed, and with a backend that records each
        // request it receives.
        host = CardHost(RuntimeEnvironment.getApplication()).installCard()
    }

    @After
    fun stop() = host.stop()

    /**
     * Returns null if the job never calls onSuccess. onError throws, so any error reported by the
     * job fails the test that called this helper.
     */
    private fun miteRoFor(networkId: Int): AddOnKey? {
        var key: AddOnKey? = null
        runBlocking {
            MiteRoJob(object : LibraryCallback<AddOnKey, ErrorResponse> {
                override fun onSuccess(result: AddOnKey) { key = result }
                override fun onError(error: ErrorResponse) = throw AssertionError(error.errorDescription)
            }, networkId).run()
        }
        return key
    }

    @Test
    fun theStandInsKeyIsFetchedOnceThenServedFromStorageAndFoundByTheValidationForItsNetwork() {
        val fetched = miteRoFor(1)
        // The baseline is taken right after the first fetch, which must have made exactly one key
        // request.
        val keyRequests = host.backend.requests().count { it.path() == "services/addons/common/keys" }

        assertNotNull(fetched!!.publicKey)
        assertEquals(1, keyRequests)
        // The second fetch must return an equal key. The assertion after it requires that the
        // request count has not grown, so the key comes from storage and not from the server.
        assertEquals(fetched, miteRoFor(1))
        assertEquals(keyRequests, host.backend.requests().count { it.path() == "services/addons/common/keys" })
        // The key saved in preferences must be the one found for network 1.
        assertEquals(fetched, AddOnKeyManager.findAddOnKeyForNetwork(SdkPreferences.getSavedMiteRoForNetworks(), 1))
        // Neither the fetch nor the lookups write the key to the log.
        assertTrue(ShadowLog.getLogs().none { it.msg.contains(fetched.publicKey!!.trimEnd('=')) })
    }

    @Test
    fun aFetchThatCannotReachTheServerAnswersWithAnError() {
        // With the server stopped before the job runs, the job's request cannot connect.
        host.backend.stop()
        val errors = mutableListOf<ErrorResponse>()

        runBlocking {
            MiteRoJob(object : LibraryCallback<AddOnKey, ErrorResponse> {
                override fun onSuccess(result: AddOnKey) = throw AssertionError("no key to be had")
                override fun onError(error: ErrorResponse) { errors.add(error) }
            }, 1).run()
        }

        // The error must be reported once, not retried or repeated.
        assertEquals(1, errors.size)
    }
}

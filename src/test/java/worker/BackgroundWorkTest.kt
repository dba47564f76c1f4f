/*
 * Checks the workers that WorkerScheduler.schedule enqueues, using a CardHost that installs a card
 * on the local backend and sets up WorkManager's test driver. The first test checks each named
 * work after both scheduling calls. The other tests run one named work through host.runOnce until
 * a condition holds, then check what the worker changed. That condition may be on the backend
 * state, the repository or the preferences. The backend hands out its oldest queued pending action
 * and consumes it, so each run of the prepare-application work carries out one action in queue
 * order.
 */
package worker

import androidx.work.NetworkType
import androidx.work.WorkInfo
import app.database.RepositoryProvider
import app.mitero.TariffBasketAddJob
import app.mitero.UpdateOrderStatusJob
import eu.zensarel.ticketingandroidlibrary.addons.stib.worker.AddOnStibSecretsBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.worker.PrepareApplicationWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.ServiceInfoUpdateWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import stubs.backend.BackendState
import testhost.CardHost
import java.util.concurrent.TimeUnit

/**
 * The three workers as the start schedules them (WorkerScheduler.schedule, twice, as SDKService's start calls it),
 * run by WorkManager's test driver on an installed card of the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    private lateinit var host: CardHost

    @Before
    fun start() {
        host = CardHost(RuntimeEnvironment.getApplication()).installCard().initializeWorkManager()
        WorkerScheduler.schedule(host.app)
        WorkerScheduler.schedule(host.app)
    }

    @After
    fun stop() = host.stop()

    private fun work(name: String) = host.work(name)

    private fun runOnce(name: String, done: () -> Boolean) = host.runOnce(name, done)

    @Test
    fun theStartSchedulesEachWorkerOnceAsPeriodicWorkThatNeedsTheNetwork() {
        // Each work name maps to the worker class whose class name WorkManager adds to the work's
        // tags.
        val works = mapOf(
            "WORKER_TAG_PREPARE_APPLICATION" to PrepareApplicationWorker::class.java,
            "WORKER_TAG_SERVICE_INFO_UPDATE" to ServiceInfoUpdateWorker::class.java,
            "WORKER_TAG_REFRESH_VIX_SECRET" to AddOnStibSecretsBackgroundRefreshWorker::class.java,
        )
        for ((name, worker) in works) {
            val info = work(name)
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            assertTrue(info.tags.contains(worker.name))
            assertEquals(NetworkType.CONNECTED, info.constraints.requiredNetworkType)
        }
        // Only the secrets work is checked for a one-day period here; the stib test sees it
        // rescheduled to one hour.
        assertEquals(TimeUnit.DAYS.toMillis(1), work("WORKER_TAG_REFRESH_VIX_SECRET").periodicityInfo!!.repeatIntervalMillis)
    }

    @Test
    fun thePendingActionWorkerCarriesOutEachQueuedActionOnTheCardAndReportsIt() {
        val state = host.backend.state()
        val provider = RepositoryProvider.instance!!
        // Keeps the last basket the jobs return; any error fails the test at once.
        val basket = object : LibraryCallback<BasketInformation, ErrorResponse> {
            var value: BasketInformation? = null
            override fun onSuccess(result: BasketInformation) { value = result }
            override fun onError(error: ErrorResponse) = fail(error.errorDescription)
        }
        runBlocking {
            TariffBasketAddJob(basket, "REG-1J", 4, 1).run()
            // Setting the order to pending gives the transaction id that the queued status check
            // refers to.
            UpdateOrderStatusJob(basket, BackendState.ORDER_PENDING, 3, null, null, null).run()
        }
        val transactionId = basket.value!!.transactionId!!
        // The status check reports this locally stored FAILURE state back to the backend, which
        // the second run waits for.
        provider.getTransactionStatusRepository().insertOrUpdateTransationStatusFor(TransactionStatusDbEntity(transactionId = transactionId, transactionState = TransactionStateEnum.FAILURE.code))
        // Three actions are queued in this order: a contract push, a status check and an
        // invalidation. Each following run handles one of them.
        state.pushContract(host.serialNumber, "REG-DAY", 1)
        state.queueTransactionStatusCheck(host.serialNumber, transactionId)
        state.queueInvalidation(host.serialNumber)
        // True only once a report with this step and code 0 exists, so reports of earlier steps do
        // not end a later run.
        fun reported(step: String) = state.executionResults().any { it.get("step").asString == step && it.get("execution-code").asInt == 0 }

        runOnce("WORKER_TAG_PREPARE_APPLICATION") { reported("PUSH_CONTRACT") }
        // A new card's empty contracts have priority 15, so filtering them out leaves only the
        // pushed contract.
        assertEquals(listOf("1002"), provider.contractsRepository.allContracts.filter { it.contractPriority != 15 }.map { it.contractTariffId })

        runOnce("WORKER_TAG_PREPARE_APPLICATION") { state.reportedTransactionState(transactionId) != null }
        assertEquals(TransactionStateEnum.FAILURE.code, state.reportedTransactionState(transactionId))

        runOnce("WORKER_TAG_PREPARE_APPLICATION") { reported("CARD_INVALIDATION") }
        // After the invalidation action, the stored card's status is INVALIDATE.
        assertEquals(TransportStatusEnum.INVALIDATE.code, provider.transportRepository.currentTransportFile!!.status)
    }

    @Test
    fun theServiceInformationWorkerRefreshesTheTransportFile() {
        // Before the refresh this field holds 0. The run waits until the service information has
        // set it to 5, then checks the end operation time it brought.
        assertEquals(0, RepositoryProvider.instance!!.transportRepository.currentTransportFile!!.nbOfflineValidationMax)

        runOnce("WORKER_TAG_SERVICE_INFO_UPDATE") {
            RepositoryProvider.instance!!.transportRepository.currentTransportFile!!.nbOfflineValidationMax == 5
        }
        assertEquals("0300", RepositoryProvider.instance!!.transportRepository.currentTransportFile!!.endOperationTime)
    }

    @Test
    fun theStibWorkerSavesTheSecretsAndReschedulesItselfOnTheirTimeSlot() {
        // The remote customer that the card was connected to (J7), and the interop flag that the
        // service information brings.
        SdkPreferences.setRemoteCustomerId("RC-1001")
        // This work runs first, so that the interop flag is set before the secrets work runs.
        runOnce("WORKER_TAG_SERVICE_INFO_UPDATE") { SdkPreferences.prefs!!.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false) }

        // The run ends once the secrets work is rescheduled from one day to one hour. The saved
        // refresh period of 3600 seconds is that same hour.
        runOnce("WORKER_TAG_REFRESH_VIX_SECRET") {
            work("WORKER_TAG_REFRESH_VIX_SECRET").periodicityInfo!!.repeatIntervalMillis == TimeUnit.HOURS.toMillis(1)
        }
        val secrets = SdkPreferences.getVixSecrets()!!
        assertTrue(secrets.clientSecret.isNotEmpty())
        assertEquals(1, secrets.clientDataValidity)
        assertEquals(3600L, SdkPreferences.prefs!!.getLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", 0))
    }
}

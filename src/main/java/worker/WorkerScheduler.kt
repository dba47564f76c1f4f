package worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.addons.stib.worker.AddOnStibSecretsBackgroundRefreshWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.PrepareApplicationWorker
import eu.zensarel.ticketingandroidlibrary.library.worker.ServiceInfoUpdateWorker
import sdk.storage.SdkPreferences
import java.util.concurrent.TimeUnit

/**
 * Schedules the library's three workers; SDKService's start calls it. Each is unique periodic
 * work that needs a network and is kept as it stands when already scheduled,
 * so a second call, or the next start, changes nothing. The pending actions and the service
 * information are fetched as often as WorkManager allows (15 minutes); the STIB secrets every
 * saved add-on refresh period, which their worker then keeps in step with the server.
 */
object WorkerScheduler {
    fun schedule(context: Context) {
        try {
            val workManager = WorkManager.getInstance(context)
            val network = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val interval = PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_PREPARE_APPLICATION",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<PrepareApplicationWorker>(interval, TimeUnit.MILLISECONDS).setConstraints(network).build(),
            )
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_SERVICE_INFO_UPDATE",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<ServiceInfoUpdateWorker>(interval, TimeUnit.MILLISECONDS).setConstraints(network).build(),
            )
            val refreshPeriod = SdkPreferences.prefs?.getLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", 86400L) ?: 86400L
            workManager.enqueueUniquePeriodicWork(
                "WORKER_TAG_REFRESH_VIX_SECRET",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<AddOnStibSecretsBackgroundRefreshWorker>(refreshPeriod, TimeUnit.SECONDS).setConstraints(network).build(),
            )
            SdkPreferences.saveWorkerSystemVersion()
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }
}

/*
 * Runs as a WorkManager job that refreshes the STIB validation secrets. Under a shared permit it
 * first initialises the app holders from its own context. It then stops with success when there is
 * no transport file, the transport is invalidated or not installed, interop is off, or no refresh
 * is due. Otherwise it fetches and saves the secrets. When their time-slot validity exceeds 15
 * minutes and differs from the stored period, it stores that period and re-enqueues itself under
 * the same unique name. Exceptions are logged and still end in success.
 */
package eu.zensarel.ticketingandroidlibrary.addons.stib.worker

import android.content.Context

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import app.api.ApiClientHolder
import app.api.GatewayFactory

import app.dalrelix.TransportStateChecks
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.secure.SecureStoreHolder

import app.logging.AppLogger
import app.logging.ErrorLogger

import app.coroutines.OperationLock

import sdk.storage.PreferencesFacade
import sdk.storage.SdkPreferences
import sdk.storage.initEncryptedPrefs

import java.util.concurrent.TimeUnit

class AddOnStibSecretsBackgroundRefreshWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * The permit is taken before the try, so the finally block only releases a permit this run
     * actually holds.
     */
    override suspend fun doWork(): Result {
        // Held until the finally block releases it
        OperationLock.permit.acquire()
        try {
            AppLogger.info(message = "AddOnStibSecretsBackgroundRefreshWorker REFRESH")

            ContextHolderUtils.rememberContext(appContext)

            // These initialisations must come before the repository and preference reads below. A
            // null RepositoryProvider instance makes the !! throw, and that exception is caught
            // and logged.
            SecureStoreHolder.initialize(appContext)
            GatewayFactory.initialize(appContext)
            PreferencesFacade.initialize(appContext)
            initEncryptedPrefs(appContext)

            // Each of these early returns means there is nothing to refresh, not that the run
            // failed.
            if (RepositoryProvider.instance!!.transportRepository.currentTransportFile == null) return Result.success()
            if (TransportStateChecks.isInvalidated()) return Result.success()
            if (TransportStateChecks.isNotInstalled()) return Result.success()

            // An absent key or null prefs counts as interop being off.
            val isInAddOn =
                SdkPreferences.prefs?.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false) ?: false
            if (!isInAddOn) {
                AppLogger.info(message = "INTEROP IS NOT ACTIVATED return from AddOnStibSecretsBackgroundRefreshWorker")
                return Result.success()
            }

            val doFetchData =
                SdkPreferences.shouldRefreshStibSecrets()

            // When no refresh is due, the run ends before any network call.
            if (!doFetchData) return Result.success()

            val refreshStibSecrets =
                ApiClientHolder.instance!!.stibGateway.getStibValidationSecrets(
                    PreferencesFacade.getCurrentSdkServiceId(),
                    PreferencesFacade.getCurrentSdkLanguage(),
                ) ?: return Result.failure()

            // Only a present returnedData with a non-zero execution code fails the run; a missing
            // returnedData is accepted.
            if (refreshStibSecrets.returnedData != null && refreshStibSecrets.returnedData?.executionCode != 0) {
                return Result.failure()
            }

            // A missing secrets payload fails the run before anything is saved.
            SdkPreferences.saveStibSecrets(refreshStibSecrets.stibSecretsResponseFromApi ?: return Result.failure())

            // A missing validity becomes 0, which fails the check below and leaves the schedule
            // unchanged.
            val newValidityPeriodInSeconds =
                refreshStibSecrets.stibSecretsResponseFromApi?.timeSlotValidityInSeconds?.toLong() ?: 0L

            // The limit is 900 seconds. For example, 3600 passes, while 600 or exactly 900 does
            // not. WorkManager's minimum periodic interval is also 15 minutes.
            if (newValidityPeriodInSeconds > 15L * 60) {
                // With no stored period this falls back to 86400 seconds, so a first validity of
                // 3600 differs and triggers a reschedule.
                val currentValidityPeriod =
                    SdkPreferences.prefs?.getLong(
                        /* key = */ "SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD",
                        /* defValue = */ 86400L,
                    ) ?: 86400L

                if (currentValidityPeriod != newValidityPeriodInSeconds) {
                    SdkPreferences.setAddOnRefreshPeriod(newValidityPeriodInSeconds)
                    val workManager = WorkManager.getInstance(appContext)
                    // The interval is read back from preferences rather than taken from
                    // newValidityPeriodInSeconds, and it falls back to 86400 seconds.
                    val repeatInterval =
                        SdkPreferences.prefs?.getLong(
                            /* key = */ "SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD",
                            /* defValue = */ 86400L,
                        ) ?: 86400L

                    val refreshWorkerRequest = PeriodicWorkRequestBuilder<AddOnStibSecretsBackgroundRefreshWorker>(
                        repeatInterval = repeatInterval,
                        repeatIntervalTimeUnit = TimeUnit.SECONDS,
                    ).setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                        .build()

                    // UPDATE applies the new interval to the existing unique work instead of
                    // adding a second periodic job.
                    workManager.enqueueUniquePeriodicWork(
                        /* uniqueWorkName = */ "WORKER_TAG_REFRESH_VIX_SECRET",
                        /* existingPeriodicWorkPolicy = */ ExistingPeriodicWorkPolicy.UPDATE,
                        /* request = */ refreshWorkerRequest
                    )
                }
            }
        } catch (ex: Exception) {
            // The false flag is passed through to ErrorLogger. Because the run then returns
            // success, WorkManager does not retry it.
            ErrorLogger.logError(ex, false)
        } finally {
            // This runs on every exit, including the early success and failure returns.
            OperationLock.permit.release()
        }

        return Result.success()
    }

}

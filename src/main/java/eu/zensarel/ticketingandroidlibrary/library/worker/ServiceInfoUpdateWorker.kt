/*
 * Refreshes service information as a WorkManager coroutine job. Under the OperationLock permit it
 * initializes the context holder, secure store, gateway and preferences. It then starts
 * ServiceInfoLauncher's fetch only when a stored transport file exists, is not invalidated and is
 * installed. Every path, including a caught exception, returns Result.success(), so WorkManager
 * does not retry it.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.logging.ErrorLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import callbacks.ServiceInfoUpdateCallback

import app.coroutines.OperationLock

import app.dalrelix.ServiceInfoLauncher
import app.dalrelix.TransportStateChecks

import app.database.ContextHolderUtils
import app.database.RepositoryProvider

import app.secure.SecureStoreHolder

import app.api.GatewayFactory

import sdk.storage.PreferencesFacade

class ServiceInfoUpdateWorker(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        OperationLock.permit.acquire()
        try {
            // Initialize the SDK components with the application context
            ContextHolderUtils.rememberContext(context)
            SecureStoreHolder.initialize(context)
            GatewayFactory.initialize(context)
            PreferencesFacade.initialize(context)


            // If RepositoryProvider.instance is null, the !! throws; the catch logs the exception
            // and the finally block still releases the permit.
            val hasTransportFile = RepositoryProvider.instance!!.transportRepository.currentTransportFile != null

            if(!hasTransportFile || TransportStateChecks.isInvalidated()) {
                return Result.success()
            }

            val isTransportNotInstalled = TransportStateChecks.isNotInstalled()

            if(!isTransportNotInstalled) {
                // The stored service id and language are passed with a new Dispatchers.IO scope
                // created on each run. Results go to the ServiceInfoUpdateCallback, not to this
                // worker's Result.
                ServiceInfoLauncher.startFetchServiceInfo(
                    CoroutineScope(Dispatchers.IO),
                    PreferencesFacade.getCurrentSdkServiceId(),
                    PreferencesFacade.getCurrentSdkLanguage(),
                    ServiceInfoUpdateCallback(),
                )
            } else {
                return Result.success()
            }

        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        } finally {
            OperationLock.permit.release()
        }
        return Result.success()
    }

}

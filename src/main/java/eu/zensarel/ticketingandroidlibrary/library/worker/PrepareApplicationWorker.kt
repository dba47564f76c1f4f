/*
 * Runs pending actions as a WorkManager coroutine job. Holding the OperationLock permit, it
 * records the context and calls PendingActions.treatPendingActionToDo(false) only when a stored
 * transport file exists, is not invalidated and is installed. Every path returns Result.success(),
 * so errors are logged and not retried.
 */
package eu.zensarel.ticketingandroidlibrary.library.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import app.logging.AppLogger
import app.logging.ErrorLogger

import app.coroutines.OperationLock

import app.dalrelix.TransportStateChecks

import app.database.ContextHolderUtils
import app.database.RepositoryProvider

import app.session.PendingActions

class PrepareApplicationWorker(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Released in the finally block, so early returns and caught exceptions also give the
        // permit back.
        OperationLock.permit.acquire()
        try {
            AppLogger.log("D\u00c9MARRAGE DU WORKER PREPARE APPLICATION")

            // Keep the application context for the SDK
            ContextHolderUtils.rememberContext(context)

            val hasTransportFile = RepositoryProvider.instance!!.transportRepository.currentTransportFile != null

            if(!hasTransportFile || TransportStateChecks.isInvalidated()) {
                return Result.success()
            }

            val isTransportNotInstalled = TransportStateChecks.isNotInstalled()

            if(!isTransportNotInstalled) {
                AppLogger.log("APPEL DE LA FONCTION treatPendingActionToDo FROM WORKER")
                PendingActions.treatPendingActionToDo(false)
                AppLogger.log("WORKER PREPARE APPLICATION EXECUTION END")
            } else {
                return Result.success()
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e, false)
        } finally {
            OperationLock.permit.release()
        }
        // Reached after a caught exception and also after the pending-action branch ends normally,
        // because only the skip cases return inside the try.
        AppLogger.log("WORKER PREPARE APPLICATION EXECUTION END BUT WITH FAILURE")
        return Result.success()
    }

}

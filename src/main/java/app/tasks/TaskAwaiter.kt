/*
 * Lets coroutine code suspend until a Play services Task finishes, returning its result or
 * rethrowing its failure. A task that is already complete is handled without suspending. Otherwise
 * a completion listener resumes the coroutine, and DirectExecutor runs that listener on whatever
 * thread completes the task. The public await passes no token, so cancelling the caller stops the
 * wait but leaves the task running.
 */
package app.tasks

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException

/**
 * The await method is static for Java callers, but it is still a suspend function.
 */
object TaskAwaiter {
    @JvmStatic
    suspend fun <T> await(task: Task<T>): T = awaitTask(task, null)

    // Suspends until the task completes; cancelling the caller also cancels the given token source.
    private suspend fun <T> awaitTask(task: Task<T>, token: CancellationTokenSource?): T {
        // The failure check comes before the cancellation check, so a completed task that carries
        // an exception rethrows it as is.
        if (task.isComplete) {
            task.exception?.let { exception ->
                throw exception
            }
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
        }

        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener(DirectExecutor) {
                it.exception?.let { exception ->
                    continuation.resumeWithException(exception)
                } ?: if (it.isCanceled) {
                    // Cancelling the continuation makes the suspended caller see a
                    // CancellationException, matching the fast path above.
                    continuation.cancel()
                } else {
                    continuation.resume(it.result)
                }
            }

            token?.let { cancellationTokenSource ->
                continuation.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
    }
}

package app.tasks

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import td.b_2
import td.j_2
import java.util.concurrent.CancellationException

object TaskAwaiter {
    @JvmStatic
    suspend fun <T> await(task: j_2<T>): T = awaitTask(task, null)

    // Suspends until the task completes; cancelling the caller also cancels the given token source.
    private suspend fun <T> awaitTask(task: j_2<T>, token: b_2?): T {
        // A task that is already complete is answered without suspending. The exception is checked
        // before cancellation, so a failed task always rethrows its own exception.
        if (task.p()) {
            task.l()?.let { exception ->
                throw exception
            }
            if (task.o()) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.m()
        }

        return suspendCancellableCoroutine { continuation ->
            task.c(DirectExecutor) {
                it.l()?.let { exception ->
                    continuation.resumeWithException(exception)
                } ?: if (it.o()) {
                    // A cancelled task cancels the continuation, so the awaiting caller gets a
                    // CancellationException rather than a result.
                    continuation.cancel()
                } else {
                    continuation.resume(it.m())
                }
            }

            token?.let { cancellationTokenSource ->
                continuation.invokeOnCancellation {
                    cancellationTokenSource.a()
                }
            }
        }
    }
}

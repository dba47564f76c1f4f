package app.coroutines

import kotlinx.coroutines.sync.Semaphore

/** A permit of one: jobs that read or write the card take it first and give it back when done. */
class OperationPermit {
    private val semaphore = Semaphore(1)

    suspend fun acquire() = semaphore.acquire()

    suspend fun lock() = acquire()

    fun release() {
        if (semaphore.availablePermits == 0) semaphore.release()
    }
}

/** The SDK's shared operation lock, under the names its callers use. */
object IoDispatchers {
    val io = OperationPermit()
    val IO get() = io
    val dispatcher get() = io
    val mutex get() = io
    val lock get() = io
    val main get() = io

    fun dispatcher() = io

    fun obtainMutex() = io
}

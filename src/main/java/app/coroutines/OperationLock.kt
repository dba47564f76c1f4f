package app.coroutines

import kotlinx.coroutines.sync.Semaphore

/** A permit of one: jobs that read or write the card take it first and give it back when done. */
class OperationPermit {
    private val semaphore = Semaphore(1)

    suspend fun acquire() = semaphore.acquire()

    /** Gives the permit back at the end of a job, whichever path it took; one not held is left as it is. */
    fun release() {
        if (semaphore.availablePermits == 0) semaphore.release()
    }
}

/** The SDK's shared operation lock. */
object OperationLock {
    val permit = OperationPermit()
}

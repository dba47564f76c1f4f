package app.logging

import app.coroutines.OperationPermit

/**
 * Gives back an operation permit at the end of a job, whichever path the job took. A permit
 * that is not held is left as it is.
 */
object CoroutineErrorTracker {
    fun release(permit: OperationPermit) = permit.release()

    fun track(permit: OperationPermit) = release(permit)

    fun decrement(permit: OperationPermit) = release(permit)

    fun releaseLock(permit: OperationPermit) = release(permit)

    fun releaseDispatcher(permit: OperationPermit) = release(permit)

    fun unlock(permit: OperationPermit) = release(permit)

    fun finish(permit: OperationPermit) = release(permit)
}

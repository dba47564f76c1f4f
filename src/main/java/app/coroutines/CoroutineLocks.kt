package app.coroutines

/** Locks kept apart from the shared OperationLock permit. */
object CoroutineLocks {
    private val serviceInfo = OperationPermit()

    /** Serialises the service-information fetches, from the app and from the worker alike. */
    fun serviceInfoSemaphore() = serviceInfo
}

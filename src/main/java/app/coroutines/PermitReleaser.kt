package app.coroutines

/**
 * Gives back an operation permit at the end of a job, whichever path the job took. A permit
 * that is not held is left as it is.
 */
object PermitReleaser {
    fun release(permit: OperationPermit) = permit.release()
}

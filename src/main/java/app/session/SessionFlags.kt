package app.session

/**
 * The session's pending-work flag, under the names the jobs set it by: a tariff load raises it, and
 * the tariff-list, basket and order jobs lower it.
 */
object SessionFlags {
    @Volatile
    var refreshPending = false

    fun setFlag(value: Boolean) { refreshPending = value }

    fun refreshSession(value: Boolean) = setFlag(value)

    fun setActive(value: Boolean) = setFlag(value)

    fun setTokenValid(value: Boolean) = setFlag(value)
}

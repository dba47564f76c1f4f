package app.validation

import app.common.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Tells a connection from the first climb of a new journey: a validation is a connection while the
 * journey started at the event's first stamps is within its connection duration (minutes). No
 * first stamp, or one that does not read as a date, starts a new journey.
 */
object ClimbTypeResolver {
    fun resolve(now: Date, firstDateStamp: String, firstTimeStamp: String, connectionDuration: Int): ClimbType {
        if (firstDateStamp.isEmpty()) return ClimbType.FIRST_CLIMB
        val start = try {
            DateUtils.parseDate(firstDateStamp + firstTimeStamp)
        } catch (e: Exception) {
            return ClimbType.FIRST_CLIMB
        }
        val end = start.time + TimeUnit.MINUTES.toMillis(connectionDuration.toLong())
        return if (now.time > end) ClimbType.FIRST_CLIMB else ClimbType.CONNECTION
    }
}

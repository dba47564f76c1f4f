package app.time

import org.joda.time.Period
import timing.ElapsedTime

/** Turns a Joda period built from a millisecond duration into the hours, minutes and seconds shown. */
object PeriodConverter {
    fun convert(period: Period) = ElapsedTime(period.hours, period.minutes, period.seconds)
}

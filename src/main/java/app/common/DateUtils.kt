package app.common

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the entities store them: a date stamp "yyyy-MM-dd" and a time stamp "HH:mm:ss", kept
 * in separate columns and joined (date first) when a moment is needed. Stamps are read and written
 * in the device's time zone.
 */
object DateUtils {
    private const val DATE_STAMP = "yyyy-MM-dd"
    private const val TIME_STAMP = "HH:mm:ss"

    // Tried in order; the first pattern that reads the whole text wins.
    private val STAMP_PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss",
        DATE_STAMP + TIME_STAMP,
        DATE_STAMP + "HH:mm",
        DATE_STAMP,
        "yyyyMMddHHmmss"
    )

    /**
     * Reads a date stamp, a date stamp followed by its time stamp (eventDateStamp +
     * eventTimeStamp), an ISO date-time, or a server date "yyyyMMddHHmmss". Throws ParseException for any other text.
     */
    fun parseDate(value: String): Date {
        val text = value.trim()
        for (pattern in STAMP_PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.isLenient = false
            val position = ParsePosition(0)
            val date = format.parse(text, position)
            if (date != null && position.index == text.length) return date
        }
        throw ParseException("Unparseable date: \"$value\"", 0)
    }

    fun formatDate(date: Date): String = SimpleDateFormat(DATE_STAMP, Locale.US).format(date)

    fun formatTime(date: Date): String = SimpleDateFormat(TIME_STAMP, Locale.US).format(date)

    /**
     * A moment in UTC, ISO 8601 with seconds, e.g. "2024-03-05T09:30:00Z".
     */
    fun format(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(date)

    /** Four hex digits, as a card serial number starts with: the token expiry in half-days after 2010-01-01 UTC. */
    fun parseOffset(hex: String): Int = hex.toInt(16)
}

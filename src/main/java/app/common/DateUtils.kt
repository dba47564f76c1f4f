package app.common

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates as the entities store them: a date stamp "yyyyMMdd" and a time stamp "HHmmss", kept in
 * separate columns and joined (date first) when a moment is needed, which gives the
 * "yyyyMMddHHmmss" form contract dates have. Stamps are read and written in the device's time zone.
 */
object DateUtils {
    private const val DATE_STAMP = "yyyyMMdd"
    private const val TIME_STAMP = "HHmmss"

    // Tried in order; the first pattern that reads the whole text wins.
    private val STAMP_PATTERNS = arrayOf(DATE_STAMP + TIME_STAMP, DATE_STAMP + "HHmm", DATE_STAMP)

    /**
     * Reads a date stamp, or a date stamp followed by its time stamp (eventDateStamp +
     * eventTimeStamp, or a contract date). An empty stamp (an event with no validation yet) reads
     * as the epoch, so a window counted from it has long ended. Throws ParseException for any
     * other text.
     */
    fun parseDate(value: String): Date {
        val text = value.trim()
        if (text.isEmpty()) return Date(0)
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

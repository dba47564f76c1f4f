package app.common

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.TimeZone

/**
 * Card-file encoders (Calypso/Intercode layout). Each record is built as a string of '0'/'1'
 * characters, most significant bit first, and turned into hex at the end. A date field is 14 bits
 * of days since 1997-01-01, a time field 11 bits of minutes since midnight, and a BCD date 32 bits
 * holding YYYYMMDD one digit per 4 bits.
 */
object BinaryFormatter {
    private val DATE_ORIGIN: LocalDate = LocalDate.of(1997, 1, 1)
    private const val DATE_BITS = 14
    private const val TIME_BITS = 11

    /** Year, month and day as decimal text, as read from a calendar. */
    data class DateFields(val year: String, val month: String, val day: String)

    /**
     * [value] as exactly [length] bits. Only the low [length] bits are kept, so a negative or too
     * large value cannot shift the fields after it. A length of 0 or less gives "".
     */
    fun formatBinary(value: Int, length: Int): String = formatBinary(value.toLong(), length)

    fun formatBinary(value: Long, length: Int): String {
        if (length <= 0) return ""
        val kept = if (length >= 64) value else value and ((1L shl length) - 1)
        return java.lang.Long.toBinaryString(kept).padStart(length, '0')
    }

    /**
     * Bits to upper-case hex. The bits are first completed with zeros up to a whole byte, so the
     * result always has an even number of digits.
     */
    fun binaryToHex(bits: String): String {
        val padded = bits.padEnd((bits.length + 7) / 8 * 8, '0')
        val hex = StringBuilder(padded.length / 4)
        for (i in padded.indices step 4) {
            hex.append(Character.forDigit(padded.substring(i, i + 4).toInt(2), 16).uppercaseChar())
        }
        return hex.toString()
    }

    /** A date stamp as a 14-bit date. An empty stamp or "0" gives the zero date. */
    fun encodeDate(date: String): String {
        if (date.isBlank() || date == "0") return formatBinary(0, DATE_BITS)
        val day = DateUtils.parseDate(date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        return formatBinary(ChronoUnit.DAYS.between(DATE_ORIGIN, day), DATE_BITS)
    }

    /** Minutes since midnight of a time stamp "HHmmss" (or "HHmm", or "HH:mm[:ss]"). */
    fun encodeTime(time: String): Int {
        val parts = if (time.contains(':')) time.split(':') else listOf(time.take(2), time.drop(2).take(2))
        return parts[0].trim().toInt() * 60 + parts[1].trim().toInt()
    }

    /** Minutes since midnight as the 11-bit time field. */
    fun formatTime(minutes: Int): String = formatBinary(minutes, TIME_BITS)

    /** Year, month and day as a 32-bit BCD date; each part is zero-padded to 4, 2 and 2 digits. */
    fun encodeBcdDate(fields: DateFields): String {
        val digits = fields.year.padStart(4, '0') + fields.month.padStart(2, '0') + fields.day.padStart(2, '0')
        return digits.map { formatBinary(it.digitToInt(), 4) }.joinToString("")
    }

    /** A date stamp as a 32-bit BCD date. */
    fun toBcdDate(date: String): String {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = DateUtils.parseDate(date)
        return encodeBcdDate(
            DateFields(
                calendar.get(Calendar.YEAR).toString(),
                (calendar.get(Calendar.MONTH) + 1).toString(),
                calendar.get(Calendar.DAY_OF_MONTH).toString()
            )
        )
    }

    /** The BCD date field of an absent date. */
    fun emptyDate(): String = formatBinary(0, 32)

    /** A contract serial number (decimal text) as 32 bits; empty gives 0. */
    fun serialNumberToBinary(serialNumber: String): String = decimalToBinary(serialNumber, 32)

    /** A holder id number (decimal text) as 32 bits; empty gives 0. */
    fun encodeIdNumber(idNumber: String): String = decimalToBinary(idNumber, 32)

    /** A text field (journey run, device id, e.g. "00612345678001TW…") as 8 bits per character. */
    fun encodeText(value: String): String =
        value.toByteArray(Charsets.US_ASCII).joinToString("") { formatBinary(it.toInt() and 0xFF, 8) }

    private fun decimalToBinary(value: String, length: Int): String =
        formatBinary(if (value.isBlank()) 0L else value.trim().toLong(), length)
}

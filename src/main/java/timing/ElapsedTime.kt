package timing

/**
 * A span of time in whole hours, minutes and seconds (the time since a tariff's last validation).
 * Hours are not folded into days.
 */
data class ElapsedTime(val hours: Int, val minutes: Int, val seconds: Int) {
    fun hours() = hours

    fun minutes() = minutes

    fun seconds() = seconds
}

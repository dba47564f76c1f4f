package app.personalization

/**
 * The LID of each card file.
 */
enum class FileIdentifier(private val code: String) {
    LID_ENVIRONMENT_AND_HOLDER("2001"),
    LID_EVENT("2010"),
    LID_CONTRACT("2020"),
    LID_COUNTER("2069");

    fun code(): String = code
}

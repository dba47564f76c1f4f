package app.personalization

/**
 * The structure of a card file, as its dump record gives it.
 */
enum class FileStructure(private val code: String) {
    LINEAR_FILE("02"),
    CYCLIC_FILE("04"),
    COUNTERS_FILE("09");

    fun code(): String = code
}

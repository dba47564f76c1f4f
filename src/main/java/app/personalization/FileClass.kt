package app.personalization

/**
 * The usage of a card file, as its dump record gives it (SFI).
 */
enum class FileClass(private val value: Int) {
    CONTRACT(0x2),
    COUNTER(0x3),
    EVENT(0x4),
    ENV_HOLDER(0x5);

    fun value(): Int = value
}

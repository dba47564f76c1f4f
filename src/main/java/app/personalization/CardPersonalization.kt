package app.personalization

/**
 * Why a card dump is taken: label names the operation, dumpType is the type sent with the dump.
 */
enum class CardPersonalization(val label: String, val dumpType: Int) {
    PERSO("PERSO", 1),
    TOKEN_UPDATE("TOKEN_UPDATE", 2),
    VALIDATION("VALIDATION", 3);

    fun value(): Int = dumpType
}

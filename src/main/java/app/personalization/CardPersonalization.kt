package app.personalization

/**
 * Why a card dump is taken: label names the operation, probeVCN is the dump-type sent with the dump.
 */
enum class CardPersonalization(val label: String, val probeVCN: Int) {
    PERSO("PERSO", 1),
    TOKEN_UPDATE("TOKEN_UPDATE", 2),
    VALIDATION("VALIDATION", 3);

    fun value(): Int = probeVCN
}

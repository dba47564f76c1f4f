package app.password

import java.security.SecureRandom

/** A family of characters a password may draw from. */
enum class CharacterType(val characters: String) {
    UpperCase("ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
    LowerCase("abcdefghijklmnopqrstuvwxyz"),
    Alphabetical("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"),
    Special("!#$%&()*+,-./:;<=>?@[]^_{|}~"),
    Digit("0123456789")
}

/** At least [minimum] characters of [type] in the password. */
class PasswordRule(val type: CharacterType, val minimum: Int)

/**
 * Random passwords from a secure random source: every rule's minimum is met first, the rest is
 * drawn from all the rules' characters together, and the result is shuffled. Returns null when
 * the minimums do not fit in [length] or no rule is given.
 */
class PasswordGenerator(private val random: SecureRandom = SecureRandom()) {

    fun generate(length: Int, rules: List<PasswordRule?>): String? {
        val given = rules.filterNotNull()
        if (given.isEmpty() || given.sumOf { it.minimum } > length) return null
        val chars = ArrayList<Char>(length)
        for (rule in given) {
            repeat(rule.minimum) { chars.add(pick(rule.type.characters)) }
        }
        val all = given.joinToString("") { it.type.characters }
        while (chars.size < length) chars.add(pick(all))
        chars.shuffle(random)
        return chars.joinToString("")
    }

    private fun pick(characters: String): Char = characters[random.nextInt(characters.length)]
}

package language

import app.logging.ErrorLogger

/**
 * Library to handle language management between EN, FR, DE, NL
 * */
fun String.parseLanguage(): Language {
    return try {
        // Case-insensitive, so "FR" gives FR. Any unrecognised code falls back to EN.
        when {
            equals("en", true) -> Language.EN
            equals("fr", true) -> Language.FR
            equals("de", true) -> Language.DE
            equals("nl", true) -> Language.NL
            else -> Language.EN
        }
    } catch (e: Exception) {
        ErrorLogger.log(e, false)
        Language.EN
    }
}

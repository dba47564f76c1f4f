package language

/** The languages the library speaks; code is what is stored and sent in request headers. */
enum class Language(val code: String) {
    EN("en"),
    FR("fr"),
    DE("de"),
    NL("nl"),
}

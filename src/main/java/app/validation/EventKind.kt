package app.validation

/** The validation-type of a stored validation; "R" is what the refusal reporters record. */
enum class EventKind(val value: String) {
    ACCEPTED("A"),
    REFUSED("R"),
}

package app.validation

/** The climb a validation is, written as the event's code: the first of a journey or a connection. */
enum class ClimbType(val code: Int) {
    FIRST_CLIMB(1),
    CONNECTION(6),
}

package errors

/** A report of an uncaught error: its message, its entries, and the report's code. */
class ErrorReport(val message: String, val entries: ErrorEntries, val code: Int) {

    override fun toString(): String =
        "Error report $code: $message\n" + entries.entries.joinToString("\n") { entry ->
            listOfNotNull(entry.title, "level ${entry.level}", entry.stackTrace).joinToString("\n")
        }
}

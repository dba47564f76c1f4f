package errors

/** One entry of an error report: an optional title, the stack trace as text, and its level. */
class ErrorEntry(val title: String?, val stackTrace: String, val level: Int)

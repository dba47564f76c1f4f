package errors

/** The entries of one error report, in order. */
class ErrorEntries(val entries: Array<ErrorEntry>)

package app.validation

import validation.ValidationHistoryElement

/**
 * Orders the entries of an event's validation history by their time (version), earliest first.
 */
class ValidationHistoryComparator : Comparator<ValidationHistoryElement> {
    override fun compare(first: ValidationHistoryElement, second: ValidationHistoryElement): Int =
        first.version.compareTo(second.version)
}

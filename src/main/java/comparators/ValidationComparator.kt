package comparators

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

/**
 * Orders validations as they were recorded (their row id), oldest first.
 */
class ValidationComparator : Comparator<SDKValidation> {
    override fun compare(first: SDKValidation, second: SDKValidation): Int = first.id.compareTo(second.id)
}

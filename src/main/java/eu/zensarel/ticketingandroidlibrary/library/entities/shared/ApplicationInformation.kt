/*
 * Holds a set of profiles, two serial number strings, an invalidation flag and a customer
 * reference, each with a default.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * This is not a data class, so equality compares references.
 */
@Keep
class ApplicationInformation(var profiles: Array<Profile> = arrayOf(), var serviceSerialNumber: String? = null, var isInvalidated: Boolean = false, var decimalServiceSerialNumber: String? = null , var remoteCustomerRef: String? = null)

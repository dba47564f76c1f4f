/*
 * Holds one service's identifier, links, contact address and operating limits as immutable values,
 * each defaulting to zero or an empty string.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * Kept through code shrinking; every parameter has a default, so Kotlin also generates a
 * no-argument constructor, and the first six fields may still be set to null.
 */
@Keep
data class ServiceInfo (
    val serviceId: Int? = 0,
    val faqUrl: String? = "",
    val supportEmail: String? = "",
    val termsAndConditionsUrl: String? = "",
    val rgpdUrl: String?= "",
    val serviceUrl: String? = "",
    val numOfflineValMax: Int = 0,
    val endOperationTime: String = "",
    val antiPassbackDuration: Int = 0
)

/*
 * Immutable service entry whose four fields are all nullable but default to non-null values.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

@Keep
data class Service(
    val serviceId: Int? = 0,
    val AID: String? = "",
    val name: String? = "",
    val description: String? = ""
)

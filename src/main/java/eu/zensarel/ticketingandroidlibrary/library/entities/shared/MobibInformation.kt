/*
 * Mutable pair of a check result and a remote customer id, both null initially.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

@Keep
data class MobibInformation(
    var checkResult: Int? = null,
    var remoteCustomerId: String? = null
)

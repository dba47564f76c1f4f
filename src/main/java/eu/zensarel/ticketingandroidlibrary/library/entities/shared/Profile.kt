/*
 * Holder profile number and date string; a plain class, so equals compares identity.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

@Keep
class Profile(
    var holderProfileNumber: Int,
    var holderProfileDate: String
)
